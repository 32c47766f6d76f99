package dorneza

/** Told about one item, e.g. the option a user tapped. */
typealias Callback<T> = (T) -> Any?
