package app.ui.listeners

/** A no-argument callback that does nothing; the kind number only tells call sites apart. */
class EmptyCallbackSupplier(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
