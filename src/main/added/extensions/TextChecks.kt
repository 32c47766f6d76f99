package extensions

/** True when the text holds more than white space. */
fun String?.isNonBlank(): Boolean = !isNullOrBlank()
