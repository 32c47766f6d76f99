/*
 * Feeds every stateFlow value into AssignmentCollector case 0, which shows the thread request's
 * loading or error state.
 */
package app.submit.assignment

import com.branelor.submit.assignment.ViewAssignmentFragment

class AssignmentStateCollector(val fragment: ViewAssignmentFragment) {

    suspend fun collect() {
        fragment.viewModel.stateFlow.collect(
            AssignmentCollector(fragment, 0)
        )
    }
}
