package user

import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import com.branelor.auth.provider.data.remote.retrofit.models.UpdateTimeZoneRequestDTO
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * Stores the time zone the user's dates are shown in (the device's when none is given); with the
 * account's [api], saves and loads the account's time zone.
 */
class SaveUserTimeZoneUseCase @JvmOverloads constructor(
    private val preferences: SharedPreferencesManager,
    private val api: (() -> AuthApi)? = null,
) {
    /** The account's time zone as the server last answered it. */
    val userTimeZone = MutableStateFlow<String?>(null)

    operator fun invoke(timeZoneId: String = TimeZone.getDefault().id) {
        preferences.putString(KEY_TIME_ZONE, timeZoneId)
    }

    /** The time zone stored on this device. */
    fun storedTimeZone(): String = preferences.getString(KEY_TIME_ZONE, TimeZone.getDefault().id)

    /** Saves [timeZone] as the account's time zone. */
    suspend fun saveUserTimeZone(timeZone: String): ResultWrapper<Unit> =
        if (runCatching { api!!().updateTimeZone(UpdateTimeZoneRequestDTO(timeZone)).isSuccessful }.getOrDefault(false)) {
            SuccessResult(Unit)
        } else {
            EmptyResult()
        }

    /** Loads the account's time zone and stores it as the one dates are shown in. */
    suspend fun fetchUserTimeZone() {
        val zone = runCatching { api!!().getUser().body()?.timeZone }.getOrNull() ?: return
        invoke(zone)
        userTimeZone.value = zone
    }

    companion object {
        const val KEY_TIME_ZONE = "user_time_zone"
    }
}
