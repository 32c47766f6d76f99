package results

/**
 * A successful answer holding [data], with the server's [message] and [code] when it sent them.
 * It is a success in each of the result shapes: [FeatureFlag], [ResultWrapper] and [DataResult].
 */
open class SuccessResult<out T>(
    data: T,
    @JvmField val message: String? = null,
    @JvmField val code: Int = 0,
) : FeatureFlag<T>(data), ResultWrapper<T>, DataResult<T> {
    /** The same [data], under the name some callers read. */
    val value: T get() = data
}
