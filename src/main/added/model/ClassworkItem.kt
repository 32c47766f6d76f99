package model

import assignmentsdata.AssignmentsRepository
import assignmentsdata.AttachmentDTO
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.gson.annotations.SerializedName
import keyed.KeyedRow
import models.SubmissionStatus

/** One piece of classwork as the classwork API lists it: a card of the classwork list. */
data class ClassworkItem(
    @SerializedName("id") override val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("subject") val subject: String = "",
    @SerializedName("instructions") val instructions: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("max_points") val points: String = "",
    @SerializedName("submission_status") val submissionStatus: String = "not_submitted",
    @SerializedName("submitted_at") val submittedAt: String? = null,
    @SerializedName("google_classroom_link") val googleClassroomLink: String = "",
    @SerializedName("is_translated") val isTranslated: Boolean? = null,
    @SerializedName("attachments") val attachmentDtos: List<AttachmentDTO>? = null,
) : KeyedRow {
    val attachments: List<AttachmentUI> get() = attachmentDtos.orEmpty().map { AssignmentsRepository.toUi(it) }

    val attachmentsUi: List<AttachmentUI> get() = attachments

    val isSubmitted: Boolean get() = submission.status != SubmissionStatus.NOT_SUBMITTED

    /** The student's work on it: not turned in, turned in and waiting for review, or reviewed. */
    val submission: Submission
        get() = Submission(
            when (submissionStatus) {
                "not_submitted", "unsubmitted" -> SubmissionStatus.NOT_SUBMITTED
                "graded", "returned", "reviewed" -> SubmissionStatus.REVIEWED
                else -> SubmissionStatus.NEEDS_REVIEW
            },
            submittedAt,
        )

    /** Work set in Google Classroom is only viewed here. */
    fun isViewOnly(): Boolean = googleClassroomLink.isNotEmpty()

    data class Submission(val status: SubmissionStatus, val submissionDate: String?)
}
