package app.result

import results.ResultWrapper
import results.SuccessResult

/** The data of a success, as [T], or null for an answer without data. */
@Suppress("UNCHECKED_CAST")
fun <T> ResultWrapper<*>.unwrap(): T? = (this as? SuccessResult<*>)?.data as T?
