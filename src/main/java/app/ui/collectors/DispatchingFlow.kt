/*
 * Wraps an untyped upstream and transform in one Flow whose collect picks a flow operator by an
 * integer kind. Kind 2 catches upstream errors and hands them, with the collector, to the
 * transform. Kinds 3 and 4 combine the first three or four flows of an array. Every other kind
 * collects a single upstream through a SuspendCaseRunner built from a runner number, the collector
 * and the transform. Nothing is checked up front, so a kind paired with the wrong upstream or
 * transform shape fails with a ClassCastException only when collected.
 */
package app.ui.collectors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine

internal class DispatchingFlow(
    private val kind: Int,
    private val upstream: Any,
    private val transform: Any,
) : Flow<Any?> {

    // kind picks the wrapped operator; most kinds forward upstream values through a SuspendCaseRunner
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(0, collector, transform))
            1 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(1, collector, transform))
            // The transform gets the downstream collector, so it can emit fallback values after
            // the upstream fails; catch does not handle exceptions thrown by the downstream
            // collector or rethrown by the transform.
            2 -> (upstream as Flow<Any?>)
                .catch { e ->
                    (transform as suspend (FlowCollector<Any?>, Throwable) -> Unit)(this, e)
                }
                .collect(collector)
            3 -> {
                // Only indexes 0 to 2 are read, so extra flows are ignored and a shorter array
                // throws an index exception at collect; combine emits nothing until each of the
                // flows has emitted once.
                val flows = upstream as Array<Flow<Any?>>
                combine(
                    flows[0],
                    flows[1],
                    flows[2],
                    transform as suspend (Any?, Any?, Any?) -> Any?
                ).collect(collector)
            }
            4 -> {
                val flows = upstream as Array<Flow<Any?>>
                combine(
                    flows[0],
                    flows[1],
                    flows[2],
                    flows[3],
                    transform as suspend (Any?, Any?, Any?, Any?) -> Any?
                ).collect(collector)
            }
            // From kind 5 on, the runner number differs from the kind, e.g. kind 7 gives 8, and
            // any kind below 0 or above 13 falls to 18.
            5  -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(2, collector, transform))
            6  -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(3, collector, transform))
            7  -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(8, collector, transform))
            8  -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(9, collector, transform))
            9  -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(12, collector, transform))
            10 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(13, collector, transform))
            11 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(14, collector, transform))
            12 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(16, collector, transform))
            13 -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(17, collector, transform))
            else -> (upstream as Flow<Any?>).collect(SuspendCaseRunner(18, collector, transform))
        }
    }
}
