package app.util

/** A missing number counts as 0. */
fun Int?.nullSafety(): Int = this ?: 0
