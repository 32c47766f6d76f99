/*
 * Shared mutable state for window-layout collection: the given tracker and executor, plus a
 * settable Job and analytics delegate.
 */
package app.ui.collectors

import androidx.window.layout.WindowInfoTracker
import app.session.AnalyticsDelegate
import java.util.concurrent.Executor

internal class WindowInfoHolder(
    val windowInfoTracker: WindowInfoTracker,
    executor: Executor,
) {
    val executor = executor
    var flowCollector: kotlinx.coroutines.Job? = null
    var analyticsDelegate: AnalyticsDelegate? = null
}
