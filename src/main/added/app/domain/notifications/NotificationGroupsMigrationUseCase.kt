package app.domain.notifications

import devices.CreateNotificationDeviceUseCase
import result.Result
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/** Registers this device for notifications again (the server no longer knew it); answers its token. */
class NotificationGroupsMigrationUseCase(private val createDevice: CreateNotificationDeviceUseCase) {
    suspend operator fun invoke(): ResultWrapper<String> =
        when (val result = createDevice()) {
            is Result.Success -> SuccessResult(result.value)
            else -> EmptyResult()
        }
}
