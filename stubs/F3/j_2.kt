package F3

/** Stands in for transport-runtime's package-private SQLiteEventStore.Function (R8-merged name): apply(input). */
fun interface j_2 {
    fun apply(result: Any?): Any?
}
