package flow

/** A collector of untyped flow values. */
interface FlowCollector2 {
    suspend fun emit(value: Any?)
}
