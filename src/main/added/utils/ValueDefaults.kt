package utils

/** The value, or 0 when there is none. */
fun Int?.getValueOrDefault(): Int = this ?: 0
