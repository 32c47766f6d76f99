package flags

import preferences.SharedPreferencesManager

/** The school's feature flags as the profile stored them ("flag_<name>" settings); off when unknown. */
open class FlagManager(private val preferences: SharedPreferencesManager) {
    fun isEnabled(name: String): Boolean = preferences.sharedPreferences.getBoolean("flag_$name", false)

    /** Turns a flag on or off on this device until the profile stores it again. */
    fun setEnabled(name: String, enabled: Boolean) {
        preferences.sharedPreferences.edit().putBoolean("flag_$name", enabled).apply()
    }
}
