package devices

import app.main.data.DeviceRequestDTO
import app.main.data.MainApi
import java.util.UUID
import preferences.SharedPreferencesManager
import result.Result

/**
 * Registers this installation as the signed-in user's notification device. The device token is
 * made once and kept in the settings ("notification_device_token").
 */
class CreateNotificationDeviceUseCase(
    private val api: () -> MainApi,
    private val preferences: SharedPreferencesManager,
) {
    suspend operator fun invoke(): Result<String> = try {
        var token = preferences.getString(KEY_DEVICE_TOKEN, "")
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString()
            preferences.putString(KEY_DEVICE_TOKEN, token)
        }
        val response = api().createDevice(DeviceRequestDTO(token))
        if (response.isSuccessful) Result.Success(token) else Result.Error(response.code())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Registers the device again for [destination] (the notifications list or center); the
     * server keeps one device record, so this is the same registration.
     */
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") destination: destination.NotificationsDestination): Result<String> = invoke()

    companion object {
        const val KEY_DEVICE_TOKEN = "notification_device_token"
    }
}
