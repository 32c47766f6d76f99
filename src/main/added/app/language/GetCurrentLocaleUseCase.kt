package app.language

import androidx.appcompat.app.AppCompatDelegate

/**
 * The language the app is shown in: the one chosen in the app (kept by AppCompat's application
 * locales) or, when none was chosen, the device's language. A chosen locale keeps the tag it was
 * set with (e.g. "pt-BR"); the device's gives its language only (e.g. "en").
 */
class GetCurrentLocaleUseCase {

    suspend operator fun invoke(): Locale = current()

    suspend fun execute(): Locale = current()

    private fun current(): Locale {
        val chosen = AppCompatDelegate.getApplicationLocales()
        val javaLocale = if (chosen.isEmpty) {
            java.util.Locale(java.util.Locale.getDefault().language)
        } else {
            chosen[0] ?: java.util.Locale.getDefault()
        }
        val displayName = javaLocale.getDisplayName(javaLocale)
            .replaceFirstChar { it.titlecase(javaLocale) }
        return Locale(displayName, javaLocale.toLanguageTag())
    }
}
