/*
 * Turns the locale into a language tag, sends it to the account only when a refresh token is
 * present, and then stores it on the device. A failed send leaves the stored settings untouched.
 */
package preferences

import authinfo.AuthInfoUseCase
import com.branelor.auth.provider.data.remote.retrofit.AuthApi
import com.branelor.auth.provider.data.remote.retrofit.models.UpdateUserRequestDTO
import java.util.Locale
import kotlinx.coroutines.CancellationException
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult

/**
 * Saves the language the user chose: sent to the signed-in account on the auth service, then
 * stored with the "language chosen" flag that the sign-in set-up checks.
 */
class SetPreferredLanguageUseCase(
    private val preferences: SharedPreferencesManager,
    private val authApi: () -> AuthApi,
    private val authInfoUseCase: AuthInfoUseCase,
) {
    suspend operator fun invoke(locale: Locale): ResultWrapper<Unit> {
        val tag = locale.toLanguageTag()
        // Without a refresh token nothing is sent, and the choice is only stored locally.
        if (authInfoUseCase.refreshToken() != null) {
            val sent = try {
                authApi().updateUser(UpdateUserRequestDTO(tag)).isSuccessful
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the caller's coroutine still stops.
                throw e
            } catch (e: Exception) {
                false
            }
            // An unsuccessful reply or a thrown error returns an empty result before anything is
            // stored, so the chosen flag stays unset.
            if (!sent) return EmptyResult()
        }
        preferences.sharedPreferences.edit()
            .putString(KEY_PREFERRED_LANGUAGE, tag)
            .putBoolean(KEY_LANGUAGE_CHOSEN, true)
            .apply()
        return SuccessResult(Unit)
    }

    companion object {
        const val KEY_PREFERRED_LANGUAGE = "preferred_language"
        const val KEY_LANGUAGE_CHOSEN = "key_language_preference"
    }
}
