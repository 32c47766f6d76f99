package app.lists

/** A list position an adapter can act on: zero or more. */
val Int.isValidForAdapter: Boolean
    get() = this >= 0
