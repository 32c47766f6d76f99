/*
 * Event carrying the chosen language. Its toString prints it as UpdateLanguage.
 */
package app.media.settings

import app.language.Language

data class LanguageUpdateEvent(
    val language: Language
) {
    override fun toString(): String = "UpdateLanguage(language=$language)"
}
