package helpers

/** Holds at least one character that is not whitespace. */
fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

/** Exactly one element. */
fun <T> Collection<T>.hasOneItem(): Boolean = size == 1
