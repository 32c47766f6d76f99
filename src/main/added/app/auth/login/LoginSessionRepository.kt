package app.auth.login

import result.Result
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import user.LoginWithCredentialsUseCase

/** Opens a session with a username and password: the tokens are stored on success. */
class LoginSessionRepository(private val loginWithCredentials: LoginWithCredentialsUseCase) {
    suspend fun fetchSession(username: String, password: String): ResultWrapper<Unit> =
        when (loginWithCredentials(username, password)) {
            is Result.Success -> SuccessResult(Unit)
            is Result.Error -> EmptyResult()
        }
}
