package session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.SharedPreferencesManager

/**
 * Marks the session signed in once sign-in and its set-up have finished; [isLoggedIn] follows the
 * stored flag, which sign-out clears.
 */
class SetUserLoggedInUseCase(private val preferences: SharedPreferencesManager) {
    private val state = MutableStateFlow(preferences.sharedPreferences.getBoolean(KEY_LOGGED_IN, false))
    val isLoggedIn: StateFlow<Boolean> = state

    suspend operator fun invoke() = set(true)

    fun setLoggedIn() = set(true)

    operator fun invoke(loggedIn: Boolean) = set(loggedIn)

    fun set(loggedIn: Boolean) {
        preferences.sharedPreferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
        state.value = loggedIn
    }

    companion object {
        const val KEY_LOGGED_IN = "user_logged_in"
    }
}
