package text

/** Holds at least one character that is not whitespace. */
fun String?.hasText(): Boolean = !isNullOrBlank()

/** The same check read as a property. */
val String?.hasText: Boolean
    get() = hasText()
