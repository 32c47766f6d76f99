package app.ui.listeners

/** A callback that does nothing, whatever its [kind]: the default for optional click handlers. */
class EmptyCallbackSupplier(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
