/*
 * Exchanges an authorization code and redirect URI for auth info through the container's API. It
 * holds the shared mutex, so it cannot overlap other actions that lock the same Mutex. Any thrown
 * exception becomes an Unknown failure.
 */
package authlogin

import com.branelor.auth.provider.data.remote.retrofit.models.AuthInfoRequestDTO
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapping.toAuthInfo
import network.toResult
import result.LoginError
import result.LoginResult

class AuthorizationCodeLoginAction(
    private val lock: Mutex,
    private val container: AuthContainer,
    private val code: String,
    private val redirectUri: String,
) {

    suspend operator fun invoke(): LoginResult = lock.withLock {
        val authInfo = try {
            container.authApi.authorizationCode(
                AuthInfoRequestDTO.AuthorizationCode.Request(
                    code,
                    redirectUri
                )
            ).toResult()
        } catch (e: Exception) {
            LoginResult.Failure(LoginError.Unknown)
        }

        // A success whose payload cannot be mapped (toAuthInfo returns null) becomes an Unknown
        // failure, while any non-success from toResult is passed back unchanged.
        return@withLock if (authInfo is LoginResult.Success) {
            authInfo.info.toAuthInfo()?.let {
                LoginResult.Success(it)
            } ?: LoginResult.Failure(LoginError.Unknown)
        } else
            authInfo
    }
}
