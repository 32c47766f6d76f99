/*
 * Sets the app-wide locale from the event's language code through AppCompatDelegate's per-app
 * locale list.
 */
package app.media.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

suspend fun languageUpdater(event: LanguageUpdateEvent) {
    AppCompatDelegate.setApplicationLocales(
        LocaleListCompat.forLanguageTags(event.language.languageCode)
    )
}
