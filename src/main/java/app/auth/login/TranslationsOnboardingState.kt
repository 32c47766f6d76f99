/*
 * Onboarding snapshot of the user, app and selected locales, plus dialog visibility.
 */
package app.auth.login

import java.util.Locale

data class TranslationsOnboardingState(
    val userLocale: Locale,
    val appLocale: Locale,
    val selectedLocale: Locale,
    val showDialog: Boolean,
)
