package results

import network.ApiError
import network.ApiSuccess
import result.Outcome
import result.Result
import retrofit2.Response

/** A 2xx answer becomes a success with its body; any other answer a failure carrying it. */
fun <T> Response<T>.toOutcome(): Outcome =
    if (isSuccessful) Result.Success(body()) else Result.Error(this)

fun network.ApiResult.toOutcome(): Outcome = when (this) {
    is ApiSuccess<*> -> Result.Success(data)
    is ApiError -> Result.Error(error)
}

fun <T> ApiResult<T>.toOutcome(): Outcome = when (this) {
    is ApiResult.Success -> Result.Success(data)
    is ApiResult.Error -> Result.Error(this)
    is ApiResult.Failure -> Result.Error(cause)
}

/** A use case's result is already an outcome. */
fun <T> ResultWrapper<T>.toOutcome(): ResultWrapper<T> = this

/** A sign-in's success carries its tokens; a failure its [result.LoginError]. */
fun result.LoginResult.toOutcome(): Outcome = when (this) {
    is result.LoginResult.Success -> Result.Success(info)
    is result.LoginResult.Failure -> Result.Error(error)
}

/** A use case's result as an [Outcome]. */
fun ResultWrapper<*>.asOutcome(): Outcome = if (this is SuccessResult<*>) Result.Success(data) else Result.Error(this)
