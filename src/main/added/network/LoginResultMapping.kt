package network

import result.LoginError
import result.LoginResult
import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoDTO
import mapping.toAuthInfo
import retrofit2.Response

/** A 2xx answer is a success; 401 and 403 are refused credentials; anything else is Unknown. */
fun Response<*>.toResult(): LoginResult = when {
    isSuccessful -> LoginResult.Success()
    code() == 401 || code() == 403 -> LoginResult.Failure(LoginError.InvalidCredentials)
    else -> LoginResult.Failure(LoginError.Unknown)
}

/**
 * A token answer: as above, and a success carries the tokens of the body (none when the body
 * lacks either token, which the caller then treats as a failure).
 */
@JvmName("toTokenResult")
fun Response<AuthInfoDTO>.toResult(): LoginResult = when {
    isSuccessful -> LoginResult.Success(body()?.toAuthInfo())
    code() == 401 || code() == 403 -> LoginResult.Failure(LoginError.InvalidCredentials)
    else -> LoginResult.Failure(LoginError.Unknown)
}
