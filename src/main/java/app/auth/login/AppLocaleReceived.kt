/*
 * Event carrying the app locale received for translations.
 */
package app.auth.login

import java.util.Locale

data class AppLocaleReceived(val appLocale: Locale) : TranslationsEvent
