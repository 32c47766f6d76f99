package user

import java.util.TimeZone
import preferences.SharedPreferencesManager

/** Stores the time zone the user's dates are shown in (the device's when none is given). */
class SaveUserTimeZoneUseCase(private val preferences: SharedPreferencesManager) {
    operator fun invoke(timeZoneId: String = TimeZone.getDefault().id) {
        preferences.putString(KEY_TIME_ZONE, timeZoneId)
    }

    companion object {
        const val KEY_TIME_ZONE = "user_time_zone"
    }
}
