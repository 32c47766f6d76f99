package ext

/** True for a count above zero. */
fun Int.isNotEmpty(): Boolean = this > 0
