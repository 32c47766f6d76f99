package resultext

import result.Result
import results.ErrorResult
import results.FailureResult

/** True for a failure of any result shape. */
fun Any?.isFailure(): Boolean = this is Result.Error || this is FailureResult<*> || this is ErrorResult
