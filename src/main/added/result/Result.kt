package result

/** How a call ended: [Success] with its value, or [Error] with what went wrong. */
sealed class Result<out T> {
    /** The value of a [Success], read when first asked for (a failure has none: reading it throws). */
    val lazyValue: Lazy<T> get() = lazy { (this as Success<T>).value }

    class Success<out T>(val value: T) : Result<T>() {
        /** The same [value], under the name some callers read. */
        val data: T get() = value
    }

    /** [error] is the cause when one is known (for example [GenericError]). */
    class Error(val error: Any? = null) : Result<Nothing>()
}

typealias Success<T> = Result.Success<T>

typealias Failure = Result.Error

typealias DataResult<T> = Result<T>

/** A [Result] whose value type the caller does not name. */
typealias Outcome = Result<*>
