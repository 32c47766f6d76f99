package util

/** True for a count of zero. */
fun Int.isEmpty(): Boolean = this == 0
