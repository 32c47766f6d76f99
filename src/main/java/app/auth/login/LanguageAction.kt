/*
 * Sealed parent of the actions passed to LanguagesViewModel.handleAction.
 */
package app.auth.login

sealed class LanguageAction
