/*
 * Collects the overview view model's events into a SuspendCaseRunner holding the fragment and
 * layout state, suspending until the flow ends.
 */
package app.behavior.notes

import overview.LayoutBinder
import app.ui.collectors.SuspendCaseRunner
import com.branelor.pbis.behavior.StudentOverviewFragment

suspend fun StudentOverviewFragment.loadStudentOverview(
    state: LayoutBinder
) {
    viewModel.events().collect(
        SuspendCaseRunner(5, this, state)
    )
}
