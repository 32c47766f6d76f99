/*
 * Action that makes the given language the view model's currentLanguage.
 */
package app.auth.login

import app.language.Language

data class UpdateLanguage(val language: Language): LanguageAction()
