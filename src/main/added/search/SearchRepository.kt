package search

/** A search whose suspended call SearchContinuation resumes. */
fun interface SearchRepository {
    suspend fun search(query: String?): Any?
}
