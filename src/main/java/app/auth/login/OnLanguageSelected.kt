/*
 * Event carrying the locale the user picked during translations onboarding.
 */
package app.auth.login

import java.util.Locale

data class OnLanguageSelected(val language: Locale) : TranslationsOnboardingEvent
