package mappers

import assignmentsdata.SubmitAssignmentRequest
import attachmentmodels.AttachmentType
import submission.SubmissionDraft

/** Builds the turn-in request of a draft; the draft's id is the assignment's. */
class SubmissionMapper {
    fun toRequest(draft: SubmissionDraft): SubmitAssignmentRequest = SubmitAssignmentRequest(
        response = draft.response,
        attachmentIds = draft.attachments.filter { it.attachmentType != AttachmentType.LINK }.map { it.id },
        links = draft.attachments.filter { it.attachmentType == AttachmentType.LINK }.map { it.url },
        assignmentId = draft.id,
    )
}
