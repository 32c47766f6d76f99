package app.auth.login

/** The sign-in went through: what the sign-in screens' callbacks are handed. */
object LoginEvent
