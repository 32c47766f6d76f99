package utils

/** A resource id that names something: 0 (no resource) does not. */
fun Int.isValidResId(): Boolean = this != 0
