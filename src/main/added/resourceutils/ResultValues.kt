package resourceutils

import result.Result

/** The value of a success; null for an error. */
fun <T> Result<T>.valueOrNull(): T? = (this as? Result.Success<T>)?.value
