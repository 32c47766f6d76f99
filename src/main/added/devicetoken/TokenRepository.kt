package devicetoken

import app.data.entity.DeviceEntity
import app.device.sync.DeviceSync
import app.main.data.DeviceRequestDTO
import auth.GetCurrentLocaleUseCase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import preferences.SharedPreferencesManager
import results.ResultWrapper
import timber.log.Timber
import tokenapi.TokenApi
import tokenstore.TokenStore
import kotlin.coroutines.resume

/**
 * The push token of this installation: asked from Firebase, kept in the [tokenStore] and, while
 * someone is signed in ([sessionStorage]), registered with the server as the user's device.
 */
class TokenRepository(
    private val tokenApi: TokenApi,
    private val deviceStorage: SharedPreferencesManager,
    private val sessionStorage: GetCurrentLocaleUseCase,
    private val tokenStore: TokenStore,
    /** The local database's device row, kept as the server recorded the token. */
    private val deviceSync: DeviceSync? = null,
) {
    /** Fetches the current token and registers it; false when there is none or no one is signed in. */
    suspend fun registerCurrentToken(): Boolean {
        val token = currentToken() ?: return false
        tokenStore.token = token
        deviceStorage.putString("notification_device_token", token)
        if (ResultWrapper.unwrap(sessionStorage()) == null) return false
        return try {
            val request = DeviceRequestDTO(token)
            val response = tokenApi.registerDevice(request)
            val ok = response.isSuccessful
            tokenStore.registered = ok
            if (ok) storeDevice(DeviceEntity(1, response.body()?.id.orEmpty(), token, request.platform, request.pushProvider))
            ok
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "push token not registered")
            false
        }
    }

    /** A failed write of the device row leaves the registration as it is. */
    private suspend fun storeDevice(device: DeviceEntity) {
        try {
            deviceSync?.syncDevice(device)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "device not stored")
        }
    }

    /**
     * Keeps a token that the push service was handed (onNewToken), so it is the one registered
     * when Firebase itself can't be asked (no Firebase project in this build).
     */
    fun remember(token: String) {
        tokenStore.token = token
    }

    private suspend fun currentToken(): String? = try {
        suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }
    } catch (e: IllegalStateException) {
        // No Firebase project in this build: keep the stored token, if any.
        tokenStore.token
    }
}
