@file:JvmName("ResultHandling")

package app.common.result

import result.Result
import results.ResultWrapper
import results.SuccessResult

/** Calls [success] with the data of a success, else [failure]. */
fun <T> ResultWrapper<T>.handle(success: (T) -> Unit, failure: () -> Unit) {
    if (this is SuccessResult<T>) success(data) else failure()
}

/** Calls [success] with the value of a success, else [failure]. */
fun <T> Result<T>.handle(success: (T) -> Unit, failure: () -> Unit) {
    if (this is Result.Success<T>) success(value) else failure()
}

@JvmName("handleWrapper")
fun <T> handle(result: ResultWrapper<T>, success: (T) -> Unit, failure: () -> Unit) =
    result.handle(success, failure)

@JvmName("handleResult")
fun <T> handle(result: Result<T>, success: (T) -> Unit, failure: () -> Unit) =
    result.handle(success, failure)
