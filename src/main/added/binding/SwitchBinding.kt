package binding

/**
 * Pairs a list use case with the mapper that turns its data into UI models; the forms and live
 * feed providers each build one. Not a view binding despite the name.
 */
class SwitchBinding(
    @JvmField val useCase: Any,
    @JvmField val mapper: Any
)
