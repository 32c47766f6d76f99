/*
 * Converts attachments from the attachments service, and cached chat messages, into the UI models
 * that lists and threads show. map(Attachment) only delegates to toAttachmentUi.
 * map(MessageEntity) uses the chat helpers for the author and for each message attachment.
 */
package mappers

import app.chat.messages.toAttachmentUIAt
import app.chat.messages.toRecipientUI
import com.branelor.chat.ui.models.MessageUI
import entities.MessageEntity
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI

/**
 * Turns attachments of the attachments service into the attachments lists show. The object graph
 * builds it under several [kind] numbers (4, 12, ...); every kind maps alike.
 */
class AttachmentsUiDataMapper(val kind: Int = 0) {

    /**
     * A file size of zero or less becomes an empty string rather than a number, so 2048 gives
     * "2048" and 0 gives "".
     */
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

    /** A cached chat message as the thread shows it. */
    fun map(entity: MessageEntity): MessageUI {
        // Content, ids and translation come from the wrapped message, while status and isFlagged
        // come from the entity itself.
        val message = entity.message
        // Flag status and resolution type are matched by enum constant name, and an unknown string
        // falls back to the UNSPECIFIED constant instead of throwing. Each attachment is stamped
        // with the message's createdAt.
        return MessageUI(
            deliveryId = message.deliveryId,
            id = message.id,
            content = message.content,
            contentTranslation = message.translation.content,
            chatThreadId = message.chatThreadId,
            status = entity.status,
            createdAt = message.createdAt,
            createdBy = toRecipientUI(message.createdBy),
            messageAttachments = message.messageAttachments.map { it.toAttachmentUIAt(message.createdAt) },
            isFlagged = entity.isFlagged,
            visibility = message.visibility,
            translationLanguage = message.translation.language,
            flagDetails = com.branelor.chat.ui.models.FlagDetailsUI(
                status = chatflag.MessageFlagStatus.entries.firstOrNull { it.name == message.flagDetails.status } ?: chatflag.MessageFlagStatus.MESSAGE_FLAG_STATUS_UNSPECIFIED,
                resolutionType = chatflag.ResolutionType.entries.firstOrNull { it.name == message.flagDetails.resolutionType } ?: chatflag.ResolutionType.RESOLUTION_TYPE_UNSPECIFIED,
            ),
        )
    }
}
