package sa

import android.content.SharedPreferences

/** The notification groups kept on the device; [preferences] remember whether the default group was followed. */
class NotificationGroupsRepository(val preferences: Preferences) {
    class Preferences(private val prefs: SharedPreferences) {
        fun isDefaultGroupSubscribed(): Boolean = prefs.getBoolean(KEY, false)

        fun setDefaultGroupSubscribed() = prefs.edit().putBoolean(KEY, true).apply()
    }

    companion object {
        const val KEY = "default_group_subscribed"
    }
}
