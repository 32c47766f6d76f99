package app.attachments

import results.ApiResult
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** A call's result as the repository's flows report it: success with the body, else a failure with the code. */
fun <T> ApiResult<T>.asFeatureFlag(): FeatureFlag<*> = when (this) {
    is ApiResult.Success -> SuccessResult(data)
    is ApiResult.Error -> FailureResult(code, Any(), message)
    is ApiResult.Failure -> FailureResult(0, Any(), cause.message)
}
