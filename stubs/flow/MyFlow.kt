/* Stand-in for the coroutine library's Flow over the untyped collector the flow/ files use. */
package flow

interface MyFlow {
    suspend fun collect(collector: FlowCollector2)
}
