/*
 * Language screen state: loading flag, the chosen language, which starts as null, and the options.
 */
package app.auth.login

import app.language.Language

data class State(
    val isLoading: Boolean,
    val currentLanguage: Language?,
    val languages: LanguagesList
)
