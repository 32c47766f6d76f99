package supply

/** Makes a new instance each time it is asked. */
interface InstanceSupplier {
    fun construct(): Any?
}
