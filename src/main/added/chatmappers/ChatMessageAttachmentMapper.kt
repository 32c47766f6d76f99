package chatmappers

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.provider.repository.remote.models.ThreadAttachmentDTO

/** A file sent in a thread as the attachment rows show it. */
class ChatMessageAttachmentMapper {
    /** [createdAt] is the time of the message the file came with. */
    fun toAttachmentUi(attachment: ThreadAttachmentDTO, createdAt: String): AttachmentUI = AttachmentUI(
        id = attachment.id,
        fileName = attachment.fileName.orEmpty(),
        url = attachment.url.orEmpty(),
        mimeType = attachment.mimeType.orEmpty(),
        createdAt = createdAt,
        fileSize = attachment.size?.toString().orEmpty(),
    )
}
