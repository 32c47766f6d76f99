package repository

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.SharedPreferencesManager

/**
 * The app's own settings as the stream reads them: [state] is whether the user already answered
 * the notification prompt ("notification_prompt_answered"); [hasPermission] whether a permission
 * is granted.
 */
class AppRepository(private val context: Context, private val preferences: SharedPreferencesManager) {
    private val answered = MutableStateFlow(preferences.sharedPreferences.getBoolean(KEY_PROMPT_ANSWERED, false))
    val state: StateFlow<Boolean> = answered

    fun setPromptAnswered() {
        preferences.sharedPreferences.edit().putBoolean(KEY_PROMPT_ANSWERED, true).apply()
        answered.value = true
    }

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val KEY_PROMPT_ANSWERED = "notification_prompt_answered"
    }
}
