package settings

import app.main.data.MainApi
import app.main.data.NotificationPreferenceDTO

/** The user's notification preferences, as the server holds them. */
class SettingsStore(private val api: () -> MainApi) {

    /** The user's notification categories; empty when they can't be loaded. */
    suspend fun notificationPreferences(): List<NotificationPreferenceDTO> =
        runCatching { api().getNotificationPreferences().body() }.getOrNull().orEmpty()
}
