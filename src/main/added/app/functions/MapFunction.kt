package app.functions

/** A function from one value to another, as fragments take it to find their result registry. */
typealias MapFunction = androidx.arch.core.util.Function<Any?, Any?>
