@file:JvmName("ResultExtensions")

package extensions

import result.Result
import results.ResultWrapper
import results.SuccessResult

/** True for a success of any result shape ([SuccessResult] or [Result.Success]). */
fun Any?.isSuccess(): Boolean = this is SuccessResult<*> || this is Result.Success<*>

@JvmName("isSuccessfulCall")
fun Any?.isSuccessful(): Boolean = isSuccess()

@get:JvmName("isSuccessfulValue")
val Any?.isSuccessful: Boolean get() = isSuccess()

fun isSuccessful(result: Any?): Boolean = result.isSuccess()

/** The data of a success, or null. */
fun <T> dataOrNull(result: ResultWrapper<T>): T? = ResultWrapper.unwrap(result)

/** The data of a success, or null. */
@JvmName("wrapperDataOrNull")
fun <T> ResultWrapper<T>.dataOrNull(): T? = ResultWrapper.unwrap(this)

/** The value of a success, or null. */
fun <T> Result<T>.dataOrNull(): T? = (this as? Result.Success<T>)?.value
