package session

/** The app's sign-in session as the main screen sees it: [isLoggedIn] once sign-in has finished. */
data class Session(val isLoggedIn: Boolean)
