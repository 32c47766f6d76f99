/*
 * Feeds every messageState value into AssignmentCollector case 1, which starts the message thread
 * worker.
 */
package app.submit.assignment

import com.branelor.submit.assignment.ViewAssignmentFragment

class AssignmentMessageCollector(val fragment: ViewAssignmentFragment) {

    suspend fun collect() {
        fragment.viewModel.messageState.collect(
            AssignmentCollector(fragment, 1)
        )
    }
}
