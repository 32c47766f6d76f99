/*
 * User action asking for a language change. Its toString reads the same as LanguageUpdateEvent's.
 */
package app.media.settings

import app.language.Language

data class UpdateLanguageAction(
    val language: Language
) {
    override fun toString(): String = "UpdateLanguage(language=$language)"
}
