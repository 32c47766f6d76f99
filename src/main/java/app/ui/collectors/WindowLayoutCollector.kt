/*
 * Streams one activity's window layout info from the holder's tracker through a kind-0
 * DispatchingFlow into a FlowCollectorAdapter.
 */
package app.ui.collectors

import android.app.Activity
import app.lambda.FlowCollectorAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class WindowLayoutCollector(
    private val holder: WindowInfoHolder,
    private val activity: Activity,
) {
    suspend fun run(scope: CoroutineScope) {
        val flow = holder.windowInfoTracker
            .windowLayoutInfo(activity)
        // Deduplication runs on the transformed values, so two different layouts that map to equal
        // outputs emit only once.
        DispatchingFlow(0, flow, holder).distinctUntilChanged()
            .collect(FlowCollectorAdapter(1, holder))
    }
}
