package com.branelor.submit.assignment

import android.os.Parcelable
import com.branelor.attachments.ui.models.AttachmentUI
import kotlinx.parcelize.Parcelize

/**
 * An assignment as its screens show it. [dueAtFormat] and [createdAtFormat] are the strings the
 * formatted dates are shown with (date first, then time). An empty [id] means nothing has loaded.
 */
@Parcelize
data class AssignmentUI(
    val id: String = "",
    val title: String = "",
    val teacher: TeacherUI = TeacherUI(),
    val description: String = "",
    val instructions: String = "",
    val status: String = "",
    val resources: List<String> = emptyList(),
    val attachments: List<AttachmentUI> = emptyList(),
    val links: List<String> = emptyList(),
    val maxPoints: String = "",
    val category: String = "",
    val settings: String = "",
    val roomId: String = "",
    val dueAtFormat: String = "",
    val dueDateFormatted: String = "",
    val dueTimeFormatted: String = "",
    val dueDate: String = "",
    val closedAt: String? = null,
    val roomName: String = "",
    val createdAtFormat: String = "",
    val createdDate: String = "",
    val createdTime: String = "",
    val topic: String = "",
    val requiresSubmission: Boolean = false,
    val fileRequired: Boolean = false,
    val submission: SubmissionUI = SubmissionUI(),
    val externalId: String? = null,
    val alternateLink: String = "",
) : Parcelable {

    /** A class-feed item opened in the preview: its notes, title, files and due date. */
    constructor(
        assignmentIcon: String,
        dueDate: String,
        assignmentTitle: String,
        assignmentName: String,
        assignmentAttachments: List<AttachmentUI>,
        long_form_date: String,
    ) : this(
        title = assignmentTitle,
        description = assignmentName,
        instructions = assignmentIcon,
        attachments = assignmentAttachments,
        dueDateFormatted = dueDate,
        dueTimeFormatted = long_form_date,
        dueDate = dueDate,
    )

    /** The due date and time put into [dueAtFormat]; "" when there is no due date. */
    val formattedDueDate: String
        get() = format(dueAtFormat, dueDateFormatted, dueTimeFormatted)

    /** The creation date and time put into [createdAtFormat]. */
    val formattedCreateDate: String
        get() = format(createdAtFormat, createdDate, createdTime)

    private fun format(pattern: String, date: String, time: String): String = when {
        date.isEmpty() -> ""
        pattern.isEmpty() -> listOf(date, time).filter { it.isNotEmpty() }.joinToString(" ")
        else -> String.format(pattern, date, time)
    }
}
