package extensions

/** Holds at least one item; null holds none. */
fun Collection<*>?.hasItems(): Boolean = !isNullOrEmpty()

/** A limit that is set: above 0 (0 or less means no limit). */
fun Int?.isValidLimit(): Boolean = this != null && this > 0
