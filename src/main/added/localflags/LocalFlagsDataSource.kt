package localflags

import preferences.SharedPreferencesManager

/**
 * The flags kept on this device: those fetched into [flags], else the school's flags the profile
 * stored ("flag_<name>" settings, as flags.FlagManager reads them).
 */
class LocalFlagsDataSource(private val preferences: SharedPreferencesManager) {
    val flags: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun getBoolean(key: String, default: Boolean): Boolean =
        flags[key] as? Boolean ?: preferences.sharedPreferences.getBoolean("flag_$key", default)

    fun getInt(key: String, default: Int): Int =
        (flags[key] as? Number)?.toInt() ?: preferences.sharedPreferences.getInt("flag_$key", default)

    fun setFlag(key: String, value: Any) {
        flags[key] = value
    }
}
