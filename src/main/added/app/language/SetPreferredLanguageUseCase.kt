package app.language

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** Makes a language the app's own (AppCompat keeps the application locales). */
class SetPreferredLanguageUseCase {
    fun saveLanguagePreference(locale: java.util.Locale) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locale.toLanguageTag()))
    }
}
