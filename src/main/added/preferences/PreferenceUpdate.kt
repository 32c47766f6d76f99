package preferences

/** The category of notifications a preference change is about. */
enum class PreferenceType { ANNOUNCEMENTS, MESSAGES }

/** The way of delivery a preference change is about. */
enum class PreferenceChannel { EMAIL }

/** A change of one notification preference: [type] through [channel] switched to [enabled]. */
data class PreferenceUpdate(val type: PreferenceType, val channel: PreferenceChannel, val enabled: Boolean)
