package flags

/** Stands in for the measurement SDK's internal supplier of a flag value (no public API). */
interface ValueSupplier {
    fun getValue(): Any?
}
