package app.submit.assignment

import com.branelor.submit.assignment.SubmissionUI

/** The request state of the message thread with the assignment's teacher. */
interface ThreadState

/** The thread is being opened and the message sent. */
object Loading : ThreadState

/** The thread could not be opened. */
object Error : ThreadState

/** How far the teacher has marked a submission; the view screen's chip shows it. */
enum class GradeState {
    NotGraded, Reviewed, Graded;

    companion object {
        /** Graded once it has a grade, reviewed when it has feedback alone. */
        fun of(submission: SubmissionUI): GradeState = when {
            submission.grade.isNotEmpty() -> Graded
            submission.feedback.isNotEmpty() -> Reviewed
            else -> NotGraded
        }
    }
}

/** Whether the assignment's work is turned in. */
data class SubmissionState(val isSubmitted: Boolean)
