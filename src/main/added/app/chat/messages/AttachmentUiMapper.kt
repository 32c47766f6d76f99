package app.chat.messages

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI

/** The thread screen's conversions between its UI models and the chat's domain models (ChatMappers). */
class AttachmentUiMapper {
    /** The thread a message's options are shown for. */
    fun map(thread: ThreadUI): ThreadUI = thread

    fun toMessage(message: MessageUI) = message.toMessage()

    fun toMessageAttachment(attachment: AttachmentUI) = attachment.toMessageAttachment()

    fun toAttachment(attachment: AttachmentUI) = attachment.toAttachment()

    fun toRecipientUI(participant: app.chat.domain.Participant) = app.chat.messages.toRecipientUI(participant)

    fun toAttachmentUIAt(attachment: com.branelor.chat.provider.domain.models.MessageAttachment, createdAt: String) = attachment.toAttachmentUIAt(createdAt)

    fun toAttachmentUI(attachment: com.branelor.attachments.provider.domain.Attachment) = attachment.toAttachmentUI()
}
