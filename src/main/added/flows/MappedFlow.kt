package flows

import auth.AuthUser
import events.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that maps each value of [upstream] by [kind]: 2 sums a map of badge counts into the total;
 * 9 turns the signed-in account (null when signed out) into a [UiEvent] of a [result.Success] that
 * holds whether someone is signed in; any other kind passes values on unchanged.
 */
class MappedFlow(private val upstream: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
            collector.emit(
                when (kind) {
                    2 -> (value as? Map<*, *>)?.values?.sumOf { (it as? Int) ?: 0 } ?: 0
                    9 -> UiEvent(result.Success((value as? AuthUser) != null))
                    else -> value
                }
            )
        }
    }
}
