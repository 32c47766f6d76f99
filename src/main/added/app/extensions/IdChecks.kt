package app.extensions

/** Server ids start at 1; 0 and the negative markers (-1: none, -2: loaded) are not ids. */
fun Long.isValidId(): Boolean = this > 0L
