package mappers

import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI

/**
 * Turns attachments of the attachments service into the attachments lists show. The object graph
 * builds it under several [kind] numbers (4, 12, ...); every kind maps alike.
 */
class AttachmentsUiDataMapper(val kind: Int = 0) {

    fun toAttachmentUi(attachment: Attachment): AttachmentUI = AttachmentUI(
        id = attachment.id,
        fileName = attachment.fileName,
        url = attachment.public_url,
        mimeType = attachment.mime_type,
        isFlagged = attachment.isFlagged,
        thumbnailUrl = attachment.thumbnail,
        altText = attachment.alt_text,
        fileSize = if (attachment.fileSize > 0) attachment.fileSize.toString() else "",
    )

    fun map(attachment: Attachment): AttachmentUI = toAttachmentUi(attachment)
}
