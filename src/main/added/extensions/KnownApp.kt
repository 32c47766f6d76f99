package extensions

/** Whether a request goes to one of the app's known services (a matched service name). */
fun String?.isKnownApp(): Boolean = !this.isNullOrEmpty()
