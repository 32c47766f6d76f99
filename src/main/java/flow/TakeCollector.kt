/*
 * Drops the first count values, tallying them in the shared counter, and forwards every later
 * value to the delegate.
 */
package flow

import kotlin.jvm.internal.Ref

class TakeCollector(
    private val counter: Ref.IntRef,
    private val count: Int,
    private val delegate: FlowCollector2,
) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        if (counter.element >= count) {
            delegate.emit(value)
        } else {
            counter.element++
        }
    }
}
