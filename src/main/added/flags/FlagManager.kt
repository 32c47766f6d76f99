package flags

import preferences.SharedPreferencesManager

/** The school's feature flags as the profile stored them ("flag_<name>" settings); off when unknown. */
open class FlagManager(private val preferences: SharedPreferencesManager) {
    fun isEnabled(name: String): Boolean = preferences.sharedPreferences.getBoolean("flag_$name", false)
}
