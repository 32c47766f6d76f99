package device

import authinfo.AuthInfoUseCase
import authlogin.AuthContainer
import java.util.UUID
import model.PushProvider
import preferences.SharedPreferencesManager
import result.LoginError
import result.LoginResult
import results.ResultWrapper

/**
 * Records this device for the signed-in account: its push token (the stored "push_token", else an
 * id made once for this installation) goes to the auth service.
 */
class RecordDeviceUseCase(
    private val container: () -> AuthContainer,
    private val authInfoUseCase: AuthInfoUseCase,
    private val preferences: SharedPreferencesManager,
) {
    suspend operator fun invoke(): LoginResult {
        val user = ResultWrapper.unwrap(authInfoUseCase()) ?: return LoginResult.Failure(LoginError.Unknown)
        return container().recordDevice(user.userId, deviceToken(), PushProvider.IN_HOUSE)
    }

    suspend fun execute(): LoginResult = invoke()

    private fun deviceToken(): String {
        preferences.getString(KEY_PUSH_TOKEN, "").takeIf { it.isNotEmpty() }?.let { return it }
        val id = preferences.getString(KEY_INSTALLATION_ID, "").ifEmpty {
            UUID.randomUUID().toString().also { preferences.putString(KEY_INSTALLATION_ID, it) }
        }
        return id
    }

    companion object {
        const val KEY_PUSH_TOKEN = "push_token"
        const val KEY_INSTALLATION_ID = "installation_id"
    }
}
