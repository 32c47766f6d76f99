package chatmappers

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.provider.domain.models.MessageAttachment

/** A file sent in a thread as the attachment rows show it. */
class ChatMessageAttachmentMapper {
    /** A file of a thread's message; [createdAt] is the time of the message it came with. */
    fun toAttachmentUi(attachment: MessageAttachment, createdAt: String): AttachmentUI = AttachmentUI(
        id = attachment.id,
        fileName = attachment.fileName,
        url = attachment.url,
        mimeType = attachment.mimeType,
        createdAt = createdAt,
        altText = attachment.altText,
    )
}
