package results

/**
 * The state of a request as a flow reports it: [LoadingResult], then [SuccessResult] or
 * [FailureResult]. Each state may carry [data].
 */
sealed class FeatureFlag<out T>(@JvmField val data: T) {
    /** The same [data], under the name the documents' folder load reads. */
    val payload: T get() = data
}

class LoadingResult<out T>(data: T) : FeatureFlag<T>(data)

/**
 * A failed request: [code] is the server's error code (0 when there was no response), [data]
 * the item the request was about.
 */
class FailureResult<out T>(
    @JvmField val code: Int,
    data: T,
    @JvmField val message: String? = null,
) : FeatureFlag<T>(data) {
    constructor(data: T) : this(0, data)
}
