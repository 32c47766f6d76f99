/*
 * Logs in with a username and password under the shared mutex. It reads the response's
 * isSuccessful and body directly instead of going through toResult.
 */
package authlogin

import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoRequestDTO
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapping.toAuthInfo
import result.LoginError
import result.LoginResult

class PasswordLoginAction(
    private val lock: Mutex,
    private val container: AuthContainer,
    private val username: String,
    private val password: String,
) {

    suspend operator fun invoke(): LoginResult = lock.withLock {
        // A thrown exception returns straight out of the locked block, so the checks below run
        // only once a response has come back.
        val call = try {
            container.authApi.login(AuthInfoRequestDTO.Token.Password(username, password))
        } catch (e: Exception) {
            return@withLock LoginResult.Failure(LoginError.Unknown)
        }

        // All failure paths give the same LoginError.Unknown: a non-successful status, a null
        // body, or a body that toAuthInfo cannot map. The server's error detail is never
        // inspected.
        if (call.isSuccessful) {
            val authInfoDTO = call.body()

            if (authInfoDTO != null) {
                authInfoDTO.toAuthInfo()?.let {
                    return@withLock LoginResult.Success(it)
                } ?: return@withLock LoginResult.Failure(LoginError.Unknown)
            } else
                LoginResult.Failure(LoginError.Unknown)
        } else
            LoginResult.Failure(LoginError.Unknown)
    }
}
