package app.util

/** A string resource id the code may show: 0 (no text) is not one. */
fun isValidStringRes(id: Int): Boolean = id != 0
