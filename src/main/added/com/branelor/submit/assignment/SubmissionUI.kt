package com.branelor.submit.assignment

import android.os.Parcelable
import com.branelor.attachments.ui.models.AttachmentUI
import kotlinx.parcelize.Parcelize

/**
 * A student's submission for an assignment. [turnedInAtFormat] is the string the turned-in date
 * and time are shown with; [content] holds the written answer and the files.
 */
@Parcelize
data class SubmissionUI(
    val id: String = "",
    val assignmentId: String = "",
    val studentId: String = "",
    val status: String = "",
    val late: Boolean = false,
    val turnedIn: Boolean = false,
    val grade: String = "",
    val feedback: String = "",
    val gradedAt: String = "",
    val state: String = "",
    val turnedInAtFormat: String = "",
    val turnedInDate: String = "",
    val turnedInTime: String = "",
    val turnedInAt: String = "",
    val returnedAt: String = "",
    val content: ContentUI = ContentUI(),
    val avatarUrl: String = "",
    val studentName: String = "",
) : Parcelable {

    val submissionId: String
        get() = id

    /** Reviewed once the teacher graded it: the work can no longer be taken back. */
    val reviewed: Boolean
        get() = grade.isNotEmpty()

    /** The submitted files. */
    val attachments: List<AttachmentUI>
        get() = content.attachments
}
