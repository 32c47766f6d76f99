package user

import authinfo.AuthInfoUseCase
import authlogin.AuthContainer
import authmodel.AuthType
import preferences.SharedPreferencesManager
import result.LoginError
import result.LoginResult
import result.Result

/**
 * Password sign-in: posts the username and password, stores the returned tokens and remembers the
 * username for the next sign-in. A failure carries the [LoginError].
 */
class LoginWithCredentialsUseCase(
    private val container: () -> AuthContainer,
    private val authInfoUseCase: AuthInfoUseCase,
    private val preferences: SharedPreferencesManager,
) {
    suspend operator fun invoke(username: String, password: String): Result<Unit> {
        return when (val login = container().signIn(username, password)) {
            is LoginResult.Failure -> Result.Error(login.error)
            is LoginResult.Success -> {
                val info = login.info ?: return Result.Error(LoginError.Unknown)
                authInfoUseCase(info, AuthType.PASSWORD)
                preferences.putString(KEY_REMEMBERED_EMAIL, username)
                Result.Success(Unit)
            }
        }
    }

    companion object {
        const val KEY_REMEMBERED_EMAIL = "remembered_email"
    }
}
