package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Hands on the values of [source] for [owner]; [kind] is the role number its callers pass. */
class FlowCombiner<T>(val kind: Int, private val source: Flow<T>, val owner: Any?) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = source.collect(collector)
}
