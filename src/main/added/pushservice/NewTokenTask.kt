package pushservice

import com.branelor.app.application.fcm.BlackHatFirebaseMessagingService
import kotlinx.coroutines.CoroutineScope

/** A new push token was issued: it is stored and registered with the server as this device's. */
class NewTokenTask(
    private val service: BlackHatFirebaseMessagingService,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.tokenRepository.registerCurrentToken()
    }
}
