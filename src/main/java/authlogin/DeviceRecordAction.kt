/*
 * Registers a user's device token and platform through the container's API while holding the
 * shared mutex, so it runs one at a time with other actions on that lock. The response goes
 * through toResult, and any exception raised while building or sending the request yields an
 * Unknown failure.
 */
package authlogin

import com.branelor.auth.provider.data.remote.retrofit.models.RecordDeviceRequestBodyDTO
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.PushProvider
import network.toResult
import result.LoginError
import result.LoginResult

class DeviceRecordAction(
    private val lock: Mutex,
    private val container: AuthContainer,
    private val userId: String,
    private val deviceToken: String,
    private val platform: Int,
    private val pushProvider: PushProvider,
) {

    suspend operator fun invoke(): LoginResult = lock.withLock {
        try {
            val body = RecordDeviceRequestBodyDTO(
                deviceToken,
                platform,
                when (pushProvider) {
                    // The when has no else branch, so a new PushProvider value stops compilation
                    // until it is given a wire name here.
                    PushProvider.IN_HOUSE   -> "branelor"
                    PushProvider.ONE_SIGNAL -> "onesignal"
                }
            )

            val call = container.authApi.recordDevice(userId, body)
            return@withLock call.toResult()
        } catch (e: Exception) {
            LoginResult.Failure(LoginError.Unknown)
        }
    }
}
