package app.resource

import results.ResultWrapper

/** The data of a success, or null for a failure. */
fun <T> ResultWrapper<T>.getOrNull(): T? = ResultWrapper.unwrap(this)
