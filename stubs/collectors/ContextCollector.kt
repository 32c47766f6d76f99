/*
 * Stand-in for the coroutine library's SafeCollector (internal): emits to [collector] in the
 * collecting coroutine's [context]; releaseIntercepted ends its use.
 */
package collectors

import flow.FlowCollector2
import kotlin.coroutines.CoroutineContext

class ContextCollector(private val collector: FlowCollector2, val context: CoroutineContext) : FlowCollector2 {
    override suspend fun emit(value: Any?) = collector.emit(value)

    fun releaseIntercepted() {
    }
}
