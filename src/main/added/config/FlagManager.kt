package config

import flags.FeatureFlags
import preferences.SharedPreferencesManager

/** The school's feature flags as the stream reads them ("flag_<name>" settings). */
class FlagManager(preferences: SharedPreferencesManager) : flags.FlagManager(preferences), FeatureFlags {
    /** When on, assignments no longer take work through the app: the card's turn-in button is hidden. */
    fun isRoomsSunsetAssignmentsEnabled2(): Boolean = isEnabled("rooms-sunset-assignments")
}
