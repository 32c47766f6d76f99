package network

import result.LoginError
import result.LoginResult
import retrofit2.Response

/** A 2xx answer is a success; 401 and 403 are refused credentials; anything else is Unknown. */
fun Response<*>.toResult(): LoginResult = when {
    isSuccessful -> LoginResult.Success()
    code() == 401 || code() == 403 -> LoginResult.Failure(LoginError.InvalidCredentials)
    else -> LoginResult.Failure(LoginError.Unknown)
}
