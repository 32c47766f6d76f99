package app.common

import results.ResultWrapper
import results.SuccessResult

/** A use case's result ([ResultWrapper]) read from Kotlin and Java alike. */
object ResultHandlers {
    /** The data of a success, or null. */
    @JvmStatic
    fun dataOrNull(result: ResultWrapper<*>): Any? = ResultWrapper.unwrap(result)

    /** [onSuccess] with the data of a success, else [onFailure]. */
    @JvmStatic
    fun fold(result: ResultWrapper<*>, onSuccess: (Any?) -> Any?, onFailure: () -> Any?): Any? =
        if (result is SuccessResult<*>) onSuccess(result.data) else onFailure()
}
