package common

/** A callback of the pages screen's header; kind 6, the header's second action, does nothing. */
class SharedLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Unit
}
