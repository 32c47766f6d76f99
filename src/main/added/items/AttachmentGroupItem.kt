package items

import com.branelor.attachments.ui.models.AttachmentUI

/**
 * An announcement card: [header] is who posted it, [title] its heading, [body] its text and
 * [content] its rich-content blocks. [core] marks a post of the school itself. [isTranslated]
 * is true while the card shows a translation.
 */
data class AttachmentGroupItem(
    override val id: String,
    override var title: String,
    val header: AttachmentInfo,
    val author: String,
    val date: String,
    val time: String,
    val attachments: List<AttachmentUI>,
    val body: String,
    val subtitle: String = "",
    val content: List<Any?> = emptyList(),
    val core: Boolean = false,
) : AttachmentListItem() {

    override val type: Type
        get() = Type.ANNOUNCEMENT

    /** Built from a stream post; [header] is the post's heading, [subject] who posted it. */
    constructor(
        itemId: String,
        header: String,
        subject: AttachmentInfo,
        author: String,
        date: String,
        time: String,
        attachments: List<AttachmentUI>,
        body: String,
        color: List<Any?>,
        core: Boolean,
        subtitle: String = "",
    ) : this(
        id = itemId,
        title = header,
        header = subject,
        author = author,
        date = date,
        time = time,
        attachments = attachments,
        body = body,
        subtitle = subtitle,
        content = color,
        core = core,
    )

    /** The text on show: the translation while one shows. */
    val description: String get() = if (isTranslated) translatedText else body

    val originalDescription: String get() = body

    override fun originalText(): String = body
}
