/*
 * Sends locale events to the provider: first the user's locale if the user lookup succeeds, then
 * the app locale, parsed from its language tag, in every case.
 */
package app.auth.login

import auth.AuthUser
import auth.GetCurrentLocaleUseCase
import java.util.Locale
import app.language.LocaleItem
import results.EmptyResult
import results.SuccessResult

class TranslationsLocaleLoader(
    private val userRepository: GetCurrentLocaleUseCase,
    private val events: LocaleProvider,
    private val appLocaleRepository: app.language.GetCurrentLocaleUseCase,
) {

    suspend fun load() {
        // Empty or failed lookups send nothing here, but the app locale below is still sent.
        when (val result = userRepository()) {
            is SuccessResult<AuthUser> -> {
                val user = result.data
                events.send(UserLocaleReceived(user.locale))
            }
            is EmptyResult -> Unit
            else -> Unit
        }

        val appLang = appLocaleRepository() as LocaleItem
        val appLocale = Locale.forLanguageTag(appLang.code)
        events.send(AppLocaleReceived(appLocale))
    }
}
