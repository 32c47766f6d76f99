/*
 * Turns values from ViewAssignmentFragment's view model flows into screen actions, and caseIndex,
 * fixed per instance, picks the branch. Case 0 reads a ThreadState and shows a loading snackbar,
 * or an error snackbar followed by navigating up. Any other index reads a message id, enqueues an
 * AssignmentMessageThreadWorker with it and passes the work's state to AssignmentObserver.
 */
package app.submit.assignment

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.branelor.submit.assignment.ViewAssignmentFragment
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker
import kotlinx.coroutines.flow.FlowCollector
import app.media.showSnackbarRes

// Flow collectors of ViewAssignmentFragment, chosen by caseIndex.
class AssignmentCollector(
    val fragment: ViewAssignmentFragment,
    val caseIndex: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> { // message thread request state
                // Only Loading and Error react, so any other ThreadState leaves the screen
                // unchanged.
                when (value as ThreadState) {
                    is Loading -> {
                        fragment.binding!!.root.showSnackbarRes(R.string.assignment_message_thread_loading)
                    }
                    is Error -> {
                        fragment.binding!!.root.showSnackbarRes(R.string.start_new_thread_error_request)
                        fragment.findNavController().navigateUp()
                    }
                }
            }
            else -> { // start the message thread worker and follow its state
                // The id may be null and is still put into the worker input under "message_id".
                val messageId = value as String?
                (OneTimeWorkRequestBuilder<AssignmentMessageThreadWorker>().setInputData(
                    workDataOf("message_id" to messageId)))
                    .build().let { workRequest ->
                        fragment.workManager.value.enqueue(workRequest)
                        // The request is enqueued first and then observed by its id. Observing
                        // with viewLifecycleOwner stops updates when the fragment's view is
                        // destroyed, and caseIndex 10 reaches AssignmentObserver's else branch.
                        fragment.workManager.value.getWorkInfoByIdLiveData(workRequest.id)
                            .observe(
                                fragment.viewLifecycleOwner,
                                Observer(AssignmentObserver(fragment, 10))
                            )
                    }
            }
        }
    }
}
