/*
 * Loads and saves the user's e-mail notification preferences through MainApi and keeps the
 * server's last answer in one shared state flow. call runs each request, maps the reply into
 * preferences, publishes the list and returns it. The get use case first loads and then streams
 * that flow. Each save's reply updates the same flow, so observers see the saved state.
 */
package notificationsdomain

import app.main.data.MainApi
import app.main.data.NotificationPreferenceDTO
import app.notifications.NotificationType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import notificationsmodel.NotificationChannel
import notificationsmodel.NotificationPreference
import preferences.PreferenceUpdate
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import retrofit2.Response

/** The user's notification preferences as the server last answered them (null before the first answer). */
class NotificationPreferencesSource(private val api: () -> MainApi) {
    val preferences = MutableStateFlow<List<NotificationPreference>?>(null)

    suspend fun load() = call { api().getNotificationPreferences() }

    /** Switches the e-mail of the category [type] on or off on the server. */
    suspend fun saveEmail(type: String, enabled: Boolean) =
        call { api().updateNotificationPreference(type.lowercase(), NotificationPreferenceDTO(type.lowercase(), enabled)) }

    private suspend fun call(request: suspend () -> Response<List<NotificationPreferenceDTO>>): ResultWrapper<List<NotificationPreference>> {
        // A thrown exception, a failed response or a null body gives EmptyResult and leaves
        // preferences unchanged.
        val body = runCatching { request().takeIf { it.isSuccessful }?.body() }.getOrNull() ?: return EmptyResult()
        // Each DTO becomes the NotificationType entries whose names match its category, ignoring
        // case. A category that matches none adds nothing.
        val list = body.flatMap { dto ->
            NotificationType.entries.filter { it.name.equals(dto.category, true) }
                .map { NotificationPreference(it, NotificationChannel.EMAIL, dto.email) }
        }
        preferences.value = list
        return SuccessResult(list)
    }
}

class GetNotificationsPreferencesUseCase(private val source: NotificationPreferencesSource) {
    /** The preferences loaded from the server, then again after each saved change. */
    operator fun invoke(): Flow<List<NotificationPreference>> = flow {
        source.load()
        // filterNotNull skips the initial null, so if the first load fails, nothing is emitted
        // until a later save succeeds.
        emitAll(source.preferences.filterNotNull())
    }
}

class SaveNotificationsPreferencesUseCase(private val source: NotificationPreferencesSource) {
    suspend operator fun invoke(preference: NotificationPreference) =
        source.saveEmail(preference.type.name, preference.enabled)

    suspend fun fetchNotificationPreference(update: PreferenceUpdate) = source.saveEmail(update.type.name, update.enabled)
}
