package callbacks

/** A listener that takes one value of any type; what it returns is up to the caller. */
typealias Callback = (Any?) -> Any?

/** A step that takes and returns nothing. */
typealias Action = () -> Unit
