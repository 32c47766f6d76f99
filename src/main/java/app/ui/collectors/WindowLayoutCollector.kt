package app.ui.collectors

import android.app.Activity
import app.lambda.FlowCollectorAdapter
import kotlinx.coroutines.CoroutineScope

internal class WindowLayoutCollector(
    private val holder: WindowInfoHolder,
    private val activity: Activity,
) {
    suspend fun run(scope: CoroutineScope) {
        val flow = holder.windowInfoTracker
            .windowLayoutInfo(activity)
        // Layout updates go through runner case 0, then to adapter case 1; both are bound to the
        // same holder.
        Ik.n0_2.m(DispatchingFlow(0, flow, holder))
            .collect(FlowCollectorAdapter(1, holder))
    }
}
