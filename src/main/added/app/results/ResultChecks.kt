package app.results

import network.ApiError
import resultext.isFailure
import results.EmptyResult

/** True for a failure of any result shape, including an answer without data. */
fun Any?.isError(): Boolean =
    isFailure() || this is EmptyResult || this is ApiError || this is ResultWrapper.Error ||
        this is results.ApiResult.Error || this is results.ApiResult.Failure
