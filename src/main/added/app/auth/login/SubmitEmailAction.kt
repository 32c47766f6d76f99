package app.auth.login

/** The languages screen's confirm button: apply the selected language and finish onboarding. */
object SubmitEmailAction : LanguageAction()
