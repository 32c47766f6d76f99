package app.animation.core

import app.session2.AuthTimeZoneRepository
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import kotlinx.coroutines.CancellationException
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import rooms.UserProfile

/**
 * Fetches the signed-in user's rooms profile. By [kind]: [PROFILE] only answers it, [FLAGS] also
 * stores the school's feature flags ("flag_<name>" settings), [SETTINGS] also stores the school's
 * mobile settings ("setting_<name>") and hands the user's time zone to the session's
 * [sessionRepository]. Empty when signed out or the call fails. Built by kind alone, it is the
 * phone number pattern cache: at most [maxSize] compiled patterns in [cache].
 */
class GetRoomsUser @JvmOverloads constructor(
    private val kind: Int,
    private val authApi: () -> AuthApi = { error("no auth service") },
    private val preferences: SharedPreferencesManager? = null,
    private val sessionRepository: AuthTimeZoneRepository? = null,
) {
    var maxSize = 0
    var cache: Any? = null

    suspend operator fun invoke(): ResultWrapper<UserProfile> {
        val body = try {
            val response = authApi().getProfile()
            if (!response.isSuccessful) return EmptyResult()
            response.body() ?: return EmptyResult()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return EmptyResult()
        }
        if (kind != PROFILE) {
            val editor = preferences!!.sharedPreferences.edit()
            when (kind) {
                FLAGS -> body.flags.orEmpty().forEach { (name, on) -> editor.putBoolean("flag_$name", on) }
                SETTINGS -> body.settings.orEmpty().forEach { (name, value) -> editor.putString("setting_$name", value) }
            }
            editor.apply()
        }
        if (kind == SETTINGS) body.settings?.get("time_zone")?.let { sessionRepository?.setTimeZone(it) }
        return SuccessResult(
            UserProfile(
                id = body.id.orEmpty(),
                name = body.name.orEmpty(),
                email = body.email.orEmpty(),
                pictureUrl = body.pictureUrl,
                role = body.role.orEmpty(),
                permissions = body.permissions.orEmpty(),
                isActive = body.active ?: true,
                sessionToken = body.sessionToken.orEmpty(),
                visitorId = body.visitorId.orEmpty(),
                clientId = body.clientId.orEmpty(),
            )
        )
    }

    companion object {
        const val PROFILE = 0
        const val FLAGS = 1
        const val SETTINGS = 2
    }
}
