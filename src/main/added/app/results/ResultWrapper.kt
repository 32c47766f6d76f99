package app.results

/** The state of an upload request: [Loading], then [Success] with the answer or [Error]. */
sealed class ResultWrapper<out T> {
    object Loading : ResultWrapper<Nothing>()

    class Success<out T>(val data: T) : ResultWrapper<T>()

    class Error(val cause: Throwable? = null) : ResultWrapper<Nothing>()
}
