package app.submit.assignment

import androidx.navigation.fragment.findNavController
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.SubmitAssignmentFragment

/** The submit screen's main button: edit the answer, turn it in, or take it back. */
enum class SheetCtaType { EditAnswer, NewSubmission, NewUnsubmission }

/** Whether the screen is loading. */
data class UiState(val isLoading: Boolean)

/** Where a submission stands; the submit screen's chip shows Overdue. */
enum class SubmissionStatus {
    Assigned, TurnedIn, Overdue, Reviewed;

    companion object {
        /** Reviewed once graded, turned in, overdue when not turned in after the due day, else assigned. */
        fun of(assignment: AssignmentUI): SubmissionStatus = when {
            assignment.submission.grade.isNotEmpty() -> Reviewed
            assignment.submission.turnedIn -> TurnedIn
            assignment.dueDate.isNotEmpty() && assignment.dueDate < java.time.LocalDate.now().toString() -> Overdue
            else -> Assigned
        }
    }
}

/** The leave-with-changes dialog's OK ([kind] 1): the uploads not turned in are deleted and the screen closes. */
class ExitConfirmCallback(private val fragment: SubmitAssignmentFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.deleteUnsubmittedAttachments()
        fragment.findNavController().navigateUp()
    }
}
