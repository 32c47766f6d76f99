package app.util

/** True for a value below zero. */
fun Int.isNegative(): Boolean = this < 0
