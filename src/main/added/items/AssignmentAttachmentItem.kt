package items

import com.branelor.attachments.ui.models.AttachmentUI
import models.SubmissionStatus

/**
 * An assignment card: [header] is the teacher who set it, [title] and [description] the
 * assignment (the original text in [originalTitle] and [originalDescription] while a translation
 * shows), [googleClassroomId] its Google Classroom link if it came from there.
 */
data class AssignmentAttachmentItem(
    override val id: String,
    override var title: String,
    val header: AttachmentInfo,
    val author: String,
    val date: String,
    val time: String,
    val attachments: List<AttachmentUI>,
    val instructions: String,
    val subtitle: String,
    val showOverDueIcon: Boolean,
    val submission: SubmissionInfo,
    val googleClassroomId: String,
    val dueDate: String,
    val originalTitle: String = title,
    val originalDescription: String = instructions,
) : AttachmentListItem() {

    override val type: Type
        get() = Type.ASSIGNMENT

    /** Built from a stream post; [header] is the assignment's title, [subject] the teacher. */
    constructor(
        itemId: String,
        header: String,
        subject: AttachmentInfo,
        author: String,
        date: String,
        time: String,
        attachments: List<AttachmentUI>,
        body: String,
        subtitle: String,
        showOverDueIcon: Boolean,
        modPoints: SubmissionInfo,
        assignmentUrl: String,
        dueDate: String,
    ) : this(
        id = itemId,
        title = header,
        header = subject,
        author = author,
        date = date,
        time = time,
        attachments = attachments,
        instructions = body,
        subtitle = subtitle,
        showOverDueIcon = showOverDueIcon,
        submission = modPoints,
        googleClassroomId = assignmentUrl,
        dueDate = dueDate,
    )

    /** The instructions on show: the translation while one shows. */
    val description: String get() = if (isTranslated) translatedText else instructions

    override fun originalText(): String = originalDescription

    /** The number of attachments as text; "" when there are none. */
    val attachmentsCount: String
        get() = if (attachments.isEmpty()) "" else attachments.size.toString()

    /** True once the student turned the assignment in (reviewed or waiting for review). */
    @get:JvmName("isSubmittedValue")
    val isSubmitted: Boolean
        get() = submission.status != SubmissionStatus.NOT_SUBMITTED

    fun isSubmitted(): Boolean = isSubmitted
}
