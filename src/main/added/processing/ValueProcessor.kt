package processing

/** Works on each collected value. */
fun interface ValueProcessor {
    suspend fun process(value: Any?)
}
