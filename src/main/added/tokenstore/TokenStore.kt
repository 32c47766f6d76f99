package tokenstore

import android.content.SharedPreferences
import preferences.SharedPreferencesManager

/**
 * The push token of this installation ([database]: the token file) and whether the server has it
 * (in the app's settings, "push_token_registered").
 */
class TokenStore(private val database: SharedPreferences, private val preferences: SharedPreferencesManager) {
    var token: String?
        get() = database.getString(KEY_TOKEN, null)
        set(value) {
            database.edit().putString(KEY_TOKEN, value).apply()
        }

    var registered: Boolean
        get() = preferences.preferences.getBoolean(KEY_REGISTERED, false)
        set(value) {
            preferences.preferences.edit().putBoolean(KEY_REGISTERED, value).apply()
        }

    companion object {
        const val KEY_TOKEN = "push_token"
        const val KEY_REGISTERED = "push_token_registered"
    }
}
