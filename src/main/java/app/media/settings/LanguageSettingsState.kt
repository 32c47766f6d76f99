/*
 * Snapshot of the language screen's loading flag, selected language and available languages. The
 * language and list may be null.
 */
package app.media.settings

import app.language.Language

data class LanguageSettingsState(
    val isLoading: Boolean,
    val currentLanguage: Language?,
    val languages: List<Language>?
) {
    override fun toString(): String =
        "State(isLoading=$isLoading, currentLanguage=$currentLanguage, languages=$languages)"
}
