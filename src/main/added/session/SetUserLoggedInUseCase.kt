package session

import preferences.SharedPreferencesManager

/** Stores whether a user is signed in (settings key "user_logged_in"). */
class SetUserLoggedInUseCase(private val preferences: SharedPreferencesManager) {
    operator fun invoke(loggedIn: Boolean) {
        preferences.preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
    }

    fun isLoggedIn(): Boolean = preferences.preferences.getBoolean(KEY_LOGGED_IN, false)

    companion object {
        const val KEY_LOGGED_IN = "user_logged_in"
    }
}
