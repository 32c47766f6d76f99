package network

/** The answer of an API call: [ApiSuccess] with the body, or [ApiError]. */
sealed class ApiResult {
    /** The body of a success; throws for an error. */
    fun requireData(): Any? = when (this) {
        is ApiSuccess<*> -> data
        is ApiError -> throw IllegalStateException("The call failed with code $code")
    }
}

class ApiSuccess<out T>(val data: T) : ApiResult()

/** A failed call: [error] says why (for example [result.GenericError]), [code] is the error code. */
class ApiError(val error: Any? = null, val code: Int = 0) : ApiResult()
