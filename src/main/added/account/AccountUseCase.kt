package account

import authinfo.AuthInfoUseCase
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import com.branelor.auth.provider.data.remote.retrofit.models.PhoneLoginRequestDTO
import com.branelor.auth.provider.data.remote.retrofit.models.UsernameRequestDTO
import kotlinx.coroutines.CancellationException
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import user.LoginWithCredentialsUseCase

/**
 * The account calls of the sign-in screen, one per [kind]: [RESET_PASSWORD] and [RESEND_CODE] send
 * the username to the auth service, [REFRESH_TOKEN] gives the stored refresh token,
 * [INIT_NOTIFICATIONS] turns the notification settings on once, [REMEMBERED_USERNAME] gives the
 * username of the last password sign-in. Each answers a success with the value, else empty.
 */
class AccountUseCase(
    private val kind: Int,
    private val preferences: SharedPreferencesManager,
    private val authApi: () -> AuthApi,
    private val authInfoUseCase: AuthInfoUseCase,
) {
    suspend operator fun invoke(value: String = ""): ResultWrapper<String> = when (kind) {
        RESET_PASSWORD -> call(value) { authApi().resetPassword(UsernameRequestDTO(value)).isSuccessful }
        RESEND_CODE -> call(value) { authApi().sendCode(PhoneLoginRequestDTO(value)).isSuccessful }
        REFRESH_TOKEN -> authInfoUseCase.refreshToken()?.let { SuccessResult(it) } ?: EmptyResult()
        INIT_NOTIFICATIONS -> {
            if (!preferences.sharedPreferences.contains(KEY_NOTIFICATIONS_ENABLED)) {
                preferences.sharedPreferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, true).apply()
            }
            SuccessResult(value)
        }
        else -> preferences.getString(LoginWithCredentialsUseCase.KEY_REMEMBERED_EMAIL, "")
            .takeIf { it.isNotEmpty() }?.let { SuccessResult(it) } ?: EmptyResult()
    }

    private suspend fun call(value: String, block: suspend () -> Boolean): ResultWrapper<String> = try {
        if (block()) SuccessResult(value) else EmptyResult()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        EmptyResult()
    }

    companion object {
        const val RESET_PASSWORD = 0
        const val REFRESH_TOKEN = 1
        const val RESEND_CODE = 2
        const val INIT_NOTIFICATIONS = 3
        const val REMEMBERED_USERNAME = 4
        const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
    }
}
