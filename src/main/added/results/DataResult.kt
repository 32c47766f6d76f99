package results

/** A repository's answer: [SuccessResult] with the data, or [ErrorResult] with an error code. */
sealed interface DataResult<out T> {
    class Success<out T>(data: T) : SuccessResult<T>(data)

    class Error(code: Int) : ErrorResult(code)
}

/** A failed call; [code] is the error code, or the string resource of the message to show. */
open class ErrorResult(@JvmField val code: Int) : DataResult<Nothing>
