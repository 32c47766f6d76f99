package app.utils

/** A count that may be unknown, as shown and reported: an unknown count is 0. */
fun Int?.toDisplayCount(): Int = this ?: 0
