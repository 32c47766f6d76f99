/*
 * Stand-in for the coroutine library's take() collector (internal): hands on the first [count]
 * values to [delegate] and drops the rest. [kind] is the library's merged-class selector.
 */
package collectors

import flow.FlowCollector2

class CountingCollector(private val count: Int, val kind: Int, private val delegate: FlowCollector2) : FlowCollector2 {
    private var seen = 0

    override suspend fun emit(value: Any?) {
        if (seen++ < count) delegate.emit(value)
    }
}
