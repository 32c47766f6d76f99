package auth

import android.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import preferences.SharedPreferencesManager
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * The signed-in account as the main screen sees it, read from the access token that sign-in stores
 * in the settings ("auth_jwt"): its subject/user_id and role. No stored token means nobody is
 * signed in: [invoke] answers empty and [observe] emits null.
 */
class GetCurrentLocaleUseCase(private val preferences: SharedPreferencesManager) {

    private val changes = MutableStateFlow(0)

    operator fun invoke(): ResultWrapper<AuthUser> = current()?.let { SuccessResult(it) } ?: EmptyResult()

    /** The account now and after every [refresh]. */
    fun observe(): Flow<AuthUser?> = changes.map { current() }

    /** Reads the stored token again (after a sign-in or sign-out). */
    fun refresh() {
        changes.value = changes.value + 1
    }

    private fun current(): AuthUser? {
        val jwt = preferences.getString(KEY_JWT, "")
        if (jwt.isEmpty()) return null
        val claims = decodeClaims(jwt)
        return AuthUser(
            userId = claims?.optString("user_id")?.takeIf { it.isNotEmpty() } ?: claims?.optString("sub").orEmpty(),
            token = jwt,
            role = claims?.optString("role").orEmpty(),
        )
    }

    private fun decodeClaims(jwt: String): JSONObject? = try {
        val payload = jwt.removePrefix("Bearer ").split(".").getOrNull(1)
        payload?.let { JSONObject(String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))) }
    } catch (e: Exception) {
        null
    }

    companion object {
        /** The key sign-in stores the access token under. */
        const val KEY_JWT = "auth_jwt"
    }
}
