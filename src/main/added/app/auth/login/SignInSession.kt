package app.auth.login

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import preferences.SharedPreferencesManager

/** The rooms session token of the signed-in user, kept in the settings. */
class SessionStore(private val preferences: SharedPreferencesManager) {
    fun save(token: String) = preferences.putString(KEY, token)

    fun get(): String = preferences.getString(KEY, "")

    companion object {
        const val KEY = "rooms_session_token"
    }
}

/** The signed-in user's permissions. */
class PermissionsManager(preferences: SharedPreferencesManager) {
    val store = PermissionsStore(preferences)
}

/** Keeps the permissions as one comma-separated setting. */
class PermissionsStore(private val preferences: SharedPreferencesManager) {
    fun save(permissions: List<String>) = preferences.putString(KEY, permissions.joinToString(","))

    fun get(): List<String> = preferences.getString(KEY, "").split(",").filter { it.isNotEmpty() }

    companion object {
        const val KEY = "user_permissions"
    }
}

/** Asks for push messages once signed in; the push service picks the request up when it starts. */
class PushRegistration(private val preferences: SharedPreferencesManager) {
    fun register() {
        preferences.sharedPreferences.edit().putBoolean(KEY, true).apply()
    }

    companion object {
        const val KEY = "push_registration_requested"
    }
}

/** Raised when the user has not chosen the app language yet. */
class LanguagePrompt {
    val state = MutableStateFlow(false)
}

/** The settings file under the name the set-up coroutine reads. */
val SharedPreferencesManager.prefs: SharedPreferences
    get() = preferences
