package network

/** A call's success with its value. */
typealias NetworkSuccess = result.Result.Success<*>
