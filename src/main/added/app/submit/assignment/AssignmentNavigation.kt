package app.submit.assignment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.submit.assignment.SubmissionUI

/** What the turn-in button does: turn the response in, take it back, or turn it in again. */
enum class SubmissionAction {
    TurnIn,
    Unsubmit,
    Resubmit,
}

/** Emitted on AssignmentViewModel.events once a submission was turned in. */
object AssignmentSubmitted

/** Opens the submission history of [submission]; the assignment's due date and points go along. */
data class SubmissionDirections(
    val submission: SubmissionUI,
    val dueDate: String,
    val maxPoints: String,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_view_assignment_to_submission_history

    override val arguments: Bundle
        get() = Bundle().apply {
            putParcelable("submission", submission)
            putString("dueDate", dueDate)
            putString("maxPoints", maxPoints)
        }
}
