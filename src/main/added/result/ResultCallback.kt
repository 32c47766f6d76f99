package result

/** Told the result of a request, e.g. of an activity launched for a result. */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
