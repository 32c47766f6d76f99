package helpers

/** Holds at least one character that is not whitespace. */
fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()
