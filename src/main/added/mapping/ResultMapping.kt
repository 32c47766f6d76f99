package mapping

import result.Result
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** A repository's [Result] as a use case's answer: the value of a success, else empty. */
fun <T> toResultWrapper(result: Result<T>): ResultWrapper<T> = when (result) {
    is Result.Success -> SuccessResult(result.value)
    is Result.Error -> EmptyResult()
}
