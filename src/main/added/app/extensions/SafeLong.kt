package app.extensions

import extensions.orZero

/** A position that may be missing (no player): 0 when null, so a value is always passed on. */
fun Long?.toSafeLong(): Long = orZero()
