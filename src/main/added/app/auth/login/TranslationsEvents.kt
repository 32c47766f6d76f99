package app.auth.login

/**
 * What happens in the translations onboarding: the user's and the app's locale arrive
 * ([UserLocaleReceived], [AppLocaleReceived]), a language is chosen ([OnLanguageSelected]) or the
 * dialog is hidden ([HideDialogEvent]).
 */
interface TranslationsOnboardingEvent

/** An onboarding event about the app's own translations (the app locale arriving). */
interface TranslationsEvent : TranslationsOnboardingEvent

/** The onboarding dialog is to be hidden. */
data object HideDialogEvent : TranslationsOnboardingEvent
