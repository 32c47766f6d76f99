/*
 * Runs a subscription block against a context-bound wrapper of the downstream collector, then
 * forwards every emitted value unchanged to that collector.
 */
package flow

import collectors.ContextCollector
import kotlin.coroutines.coroutineContext

class SubscribedCollector(
    private val collector: FlowCollector2,
    private val block: suspend FlowCollector2.() -> Unit,
) : FlowCollector2 {
    suspend fun onSubscription() {
        val contextCollector = ContextCollector(collector, coroutineContext)
        try {
            contextCollector.block()
        } finally {
            // Runs even when the block throws, though a throw then skips the nested subscriber
            // below.
            contextCollector.releaseIntercepted()
        }
        // A nested subscriber runs its own block as well.
        if (collector is SubscribedCollector) {
            collector.onSubscription()
        }
    }

    override suspend fun emit(value: Any?) = collector.emit(value)
}
