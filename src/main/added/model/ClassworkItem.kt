package model

import assignmentsdata.AssignmentsRepository
import assignmentsdata.AttachmentDTO
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.gson.annotations.SerializedName

/** One piece of classwork as the classwork API lists it. */
data class ClassworkItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("subject") val subject: String = "",
    @SerializedName("instructions") val instructions: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("max_points") val points: String = "",
    @SerializedName("submission_status") val submissionStatus: String = "not_submitted",
    @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
) {
    val attachmentsUi: List<AttachmentUI> get() = attachments.orEmpty().map { AssignmentsRepository.toUi(it) }

    val isSubmitted: Boolean get() = submissionStatus != "not_submitted"
}
