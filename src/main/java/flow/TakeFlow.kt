package flow

import collectors.CountingCollector
import kotlin.jvm.internal.Ref

/**
 * Wraps [upstream]: variant 0 skips the first [count] values, the other
 * variant hands each value to a [CountingCollector].
 */
class TakeFlow(
    private val upstream: MyFlow,
    private val count: Int,
    private val variant: Int,
) : MyFlow {
    override suspend fun collect(collector: FlowCollector2) {
        when (variant) {
            0 -> {
                // A fresh counter for each collect call means every collection skips its own first
                // count values.
                val skipped = Ref.IntRef()
                upstream.collect(TakeCollector(skipped, count, collector))
            }
            else -> upstream.collect(CountingCollector(count, 2, collector))
        }
    }
}
