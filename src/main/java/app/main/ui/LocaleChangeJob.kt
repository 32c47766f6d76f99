/*
 * Saves the chosen locale as the preference, then emits LanguageSelected built from its display
 * name and language tag.
 */
package app.main.ui

import java.util.Locale
import app.language.Language

suspend fun MainViewModel.LocaleChangeJob(locale: Locale) {
    setPreferredLanguage.saveLanguagePreference(locale)
    languageState.emit(
        LanguageSelected(
            Language(locale.displayName, locale.toLanguageTag())
        )
    )
}
