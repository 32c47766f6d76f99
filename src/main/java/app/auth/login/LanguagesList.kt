/*
 * Wraps the list of selectable languages held in State.
 */
package app.auth.login

import app.language.Language

data class LanguagesList(val items: List<Language>)
