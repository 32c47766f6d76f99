/*
 * Turns stream posts into list items, and converts attachments and submissions between domain and
 * UI models. toPostUi first builds the fields all post types share: an author line, two timestamp
 * strings, and file attachments plus links. It then picks the item shape by post type. Only
 * ANNOUNCEMENT and GC_ASSIGNMENT posts carry data; the other types become empty placeholder items.
 * The remaining functions are standalone one-to-one conversions.
 */
package app.classwork.ui

import com.branelor.attachments.provider.domain.Attachment
import items.AssignmentAttachmentItem
import items.AttachmentGroupItem
import items.AttachmentInfo
import items.AttachmentListItem
import items.SubmissionInfo
import models.SubmissionStatus
import mappers.AttachmentsUiDataMapper
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.rooms.streams.provider.domain.models.StreamMessage
import com.branelor.rooms.streams.provider.domain.models.StreamPost
import analytics.tasks.formatTimestampOrEmpty
import analytics.tasks.formatTimestampTime
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PostUiMapper(
    private val attachmentsUIDataMapper: AttachmentsUiDataMapper,
) {


    fun toPostUi(post: StreamPost): AttachmentListItem {
        // First and last name are joined by one space, so an empty last name leaves a trailing
        // space; for example, "A" and "" give "A ".
        val author = with(post.author) {
            "${firstName} ${lastName}"
        }
        val authorInfo = AttachmentInfo(
            author,
            post.author.avatarURL
        )



        val message = post.message

        // Time and date are joined by " | ", taken from preferredDate when it has a value and from
        // date otherwise.
        val timestamp =
            if (message.preferredDate.hasValue()) "${message.preferredDate.formatTimestampTime()} | ${message.preferredDate
            .formatTimestampOrEmpty()}" else "${message.date
            .formatTimestampTime()} | ${message.date.formatTimestampOrEmpty()}"





        // This is the date only, and it is always taken from message.date, even when preferredDate
        // is set; it feeds the items' time field.
        val timeStamp2 = message.date.formatTimestampOrEmpty()

        // File attachments go through the injected mapper, not toAttachmentUi below, and links are
        // appended after them, so files always come first.
        val attachments = message.attachments.map { attachmentsUIDataMapper.toAttachmentUi(it) }

        val links = message.links.map {
            AttachmentUI(
                id = it,
                file_name = it,
                public_url = it,
                mime_type = "LINK"
            )
        }
        val allAttachments = attachments + links


        return when (post.type) {
            StreamPostType.ANNOUNCEMENT -> {

                // The cast throws ClassCastException if an ANNOUNCEMENT post carries another
                // message subtype.
                val announcementMessage = message as StreamMessage.StreamAnnouncement
                // The combined timestamp is upper-cased with the device locale before
                // formatStatus.
                val date = DocumentsViewModel.formatStatus(timestamp.uppercase(Locale.getDefault()))
                val content = announcementMessage.content
                AttachmentGroupItem(
                    itemId = post.id,
                    header = announcementMessage.id,
                    subject = authorInfo,
                    author = announcementMessage.author,
                    date = date,
                    time = timeStamp2,
                    attachments = allAttachments,
                    body = announcementMessage.body,
                    subtitle = post.subtitle,
                    color = content,
                    core = post.core
                )


            }

            // KUNO_ASSIGNMENT and UNKNOWN posts produce the same placeholder: only itemId is set,
            // with empty strings and lists and core false.
            StreamPostType.KUNO_ASSIGNMENT -> {

                AttachmentGroupItem(
                    itemId = post.id, header = "", subject = AttachmentInfo("", ""),
                    date = "", time = "", author = "",
                    attachments = listOf(),
                    body = "",
                    color = listOf(),
                    core = false

                )

            }

            StreamPostType.UNKNOWN -> {
                AttachmentGroupItem(
                    itemId = post.id, header = "", subject = AttachmentInfo("", ""),
                    date = "", time = "", author = "",
                    attachments = listOf(),
                    body = "",
                    color = listOf(),
                    core = false
                )
            }

            StreamPostType.GC_ASSIGNMENT -> {

                val date = timestamp.uppercase(Locale.getDefault())
                val announcementMessage = message as StreamMessage.StreamAssignment

                // Overdue only while nothing is submitted and the due date has passed.
                val timeout = if (!announcementMessage.submission.isSubmitted) {
                    // Compares against the current time; a due date equal to now is not yet
                    // overdue, since before is strict.
                    val due = announcementMessage.dueDate.toCalendar()
                    val now = Calendar.getInstance()
                    now.time = Date(System.currentTimeMillis())
                    due.before(now)
                } else {
                    false
                }


                // Review is checked first, so a submission flagged both reviewed and submitted
                // reports REVIEWED; a submitted one otherwise maps to NEEDS_REVIEW.
                val submissionStatus = when {
                    announcementMessage.submission.isReviewed -> SubmissionStatus.REVIEWED
                    announcementMessage.submission.isSubmitted -> SubmissionStatus.NEEDS_REVIEW
                    else -> SubmissionStatus.NOT_SUBMITTED
                }
                // Unlike announcements, the subtitle comes from the message rather than the post,
                // and the raw dueDate is kept alongside the formatted date.
                AssignmentAttachmentItem(
                    itemId = post.id,
                    header = announcementMessage.id,
                    subject = authorInfo,
                    author = announcementMessage.author,
                    date = DocumentsViewModel.formatStatus(date),
                    time = timeStamp2,
                    attachments = allAttachments,
                    body = announcementMessage.body,
                    subtitle = announcementMessage.subtitle,
                    showOverDueIcon = timeout,
                    modPoints = SubmissionInfo(
                        maxScore = announcementMessage.submission.maxScore,
                        status = submissionStatus
                    ),
                    assignmentUrl = announcementMessage.assignmentUrl,
                    dueDate = announcementMessage.dueDate,
                )
            }

        }
    }

    /**
     * A null list yields an empty ArrayList rather than null, and the order is preserved.
     */
    fun toAttachmentUiList(attachments: List<Attachment>?): ArrayList<AttachmentUI> {
        val list = arrayListOf<AttachmentUI>()
        attachments?.forEach { list.add(toAttachmentUi(it)) }
        return list
    }

    /**
     * Copies the fields one to one, keeping isFlagged, which the link-built attachments above
     * leave at its default.
     */
    fun toAttachmentUi(attachment: Attachment) = AttachmentUI(
        id = attachment.id,
        file_name = attachment.fileName,
        public_url = attachment.public_url,
        mime_type = attachment.mime_type,
        isFlagged = attachment.isFlagged
    )

    /**
     * Keeps only the attachment ids; all other attachment fields are dropped.
     */
    fun toSubmissionModel(submission: SubmissionUI): SubmissionV1 =
        with(submission) {

            SubmissionV1(
                assignmentId = assignmentId,
                submissionId = submissionId,
                attachmentsIds = attachments.map { it.id }
            )
        }
}
