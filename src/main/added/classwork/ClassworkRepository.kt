package classwork

/** The classwork fetch whose suspended call SyncContinuation resumes. */
fun interface ClassworkRepository {
    suspend fun fetch(request: Any?): Any?
}
