package app.dispatch

/** Turns one value into another. */
fun interface Mapper {
    fun apply(input: Any?): Any?
}
