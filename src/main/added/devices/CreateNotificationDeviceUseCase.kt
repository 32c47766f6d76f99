package devices

import app.data.entity.DeviceEntity
import app.device.sync.DeviceSync
import app.main.data.DeviceRequestDTO
import app.main.data.MainApi
import java.util.UUID
import preferences.SharedPreferencesManager
import result.Result

/**
 * Registers this installation as the signed-in user's notification device. The device token is
 * made once and kept in the settings ("notification_device_token").
 */
class CreateNotificationDeviceUseCase @JvmOverloads constructor(
    private val api: () -> MainApi,
    private val preferences: SharedPreferencesManager,
    /** Where the device the server recorded is kept (the local database's device row). */
    private val deviceSync: DeviceSync? = null,
) {
    suspend operator fun invoke(): Result<String> = try {
        var token = preferences.getString(KEY_DEVICE_TOKEN, "")
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString()
            preferences.putString(KEY_DEVICE_TOKEN, token)
        }
        val request = DeviceRequestDTO(token)
        val response = api().createDevice(request)
        if (response.isSuccessful) storeDevice(request, response.body()?.id)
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

    /** The recorded device replaces the stored one; a failed write leaves the registration as it is. */
    private suspend fun storeDevice(request: DeviceRequestDTO, deviceId: String?) {
        val sync = deviceSync ?: return
        try {
            sync.syncDevice(DeviceEntity(1, deviceId.orEmpty(), request.deviceToken, request.platform, request.pushProvider))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            timber.log.Timber.w(e, "device not stored")
        }
    }

    companion object {
        const val KEY_DEVICE_TOKEN = "notification_device_token"
    }
}
