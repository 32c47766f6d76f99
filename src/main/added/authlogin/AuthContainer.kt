package authlogin

import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import kotlinx.coroutines.sync.Mutex
import model.PushProvider
import result.LoginResult

/**
 * The auth service's remote data source: each action runs under [lock], so sign-ins and device
 * records never overlap.
 */
class AuthContainer(val authApi: AuthApi) {
    val lock: Mutex = Mutex()

    suspend fun signIn(email: String, password: String): LoginResult =
        PasswordLoginAction(lock, this, email, password)()

    /** Provider (web) sign-in: trades the code of the provider's redirect to [redirectUri] for tokens. */
    suspend fun signInWithCode(code: String, redirectUri: String): LoginResult =
        AuthorizationCodeLoginAction(lock, this, code, redirectUri)()

    suspend fun recordDevice(userId: String, deviceToken: String, pushProvider: PushProvider): LoginResult =
        DeviceRecordAction(lock, this, userId, deviceToken, ANDROID_PLATFORM, pushProvider)()

    companion object {
        const val ANDROID_PLATFORM = 1
    }
}
