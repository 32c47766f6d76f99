package submitassignment

import assignmentsdata.AssignmentsRepository
import assignmentsdata.SubmitAssignmentRequest
import com.branelor.submit.assignment.SubmissionUI
import result.Result

/** Turns a submission in: [Result.Success] with the stored submission, or [Result.Error]. */
class SubmitAssignmentUseCase(private val repository: AssignmentsRepository) {
    suspend operator fun invoke(request: SubmitAssignmentRequest): Result<SubmissionUI> = repository.submit(request)
}
