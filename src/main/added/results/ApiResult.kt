package results

/** The answer of an API call: [Success] with the body, [Error] with the HTTP code, or [Failure] when no answer came. */
sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()

    class Error(val code: Int, val message: String? = null) : ApiResult<Nothing>()

    /** The call threw (no network, unreadable body...). */
    class Failure(val cause: Throwable) : ApiResult<Nothing>()
}
