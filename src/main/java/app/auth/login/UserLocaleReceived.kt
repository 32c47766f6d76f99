/*
 * Event carrying the locale stored on the authenticated user.
 */
package app.auth.login

import java.util.Locale

data class UserLocaleReceived(val userLocale: Locale) : TranslationsOnboardingEvent
