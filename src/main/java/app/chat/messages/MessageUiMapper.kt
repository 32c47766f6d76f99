/*
 * Turns a stored message entity into the MessageUI model that the thread screen shows. It is an
 * extension on the chat view model so it can use that model's dataMapper, mapper and selected
 * thread. The entity first becomes a domain message through dataMapper. Each UI field is then
 * copied or converted from that message, and the author, attachments, association and flag details
 * each go through their own mapping.
 */
package app.chat.messages

import chatdomain.MessageAssociationType
import chatdomain.MessageType
import entities.MessageEntity as ChatThreadEntity
import app.chat.messages.ChatViewModel as MessagesThreadViewModel
import chatflag.MessageFlagStatus
import chatflag.ResolutionType
import com.branelor.chat.ui.models.AssociationUI
import com.branelor.chat.ui.models.FlagDetailsUI
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ReporterUI
import enums.convertToEnum
import extensions.isTrue

/**
 * File-private, so only code in this file can call it. It reads selectedThread at the moment of
 * the call.
 */
private fun MessagesThreadViewModel.toMessageUi(entity: ChatThreadEntity): MessageUI {
    val message = dataMapper.entityToMessage(entity)
    // Whether translation is shown depends on the selected thread, not on the message. Every
    // message mapped while the same thread is selected gets the same value.
    val threadAllowsTranslation = selectedThread.value?.translateMessages.isTrue()

    // Each attachment is mapped with the message's createdAt. A null messageType falls back to
    // MESSAGE_TYPE_DEFAULT. The flag status and resolution type are converted with convertToEnum,
    // with the UNSPECIFIED values given as defaults.
    return MessageUI(
        deliveryId = message.deliveryId,
        id = message.id,
        content = message.content,
        translatedContent = message.translation.translatedText,
        chatThreadId = message.chatThreadId,
        status = message.status,
        createdAt = message.createdAt,
        createdByRecipient = mapper.toRecipientUI(message.createdBy),
        association = when (message.association.type) {
            // Only assignment and PBIS note associations get a UI object; any other association
            // type maps to null.
            MessageAssociationType.ASSIGNMENT -> {
                AssociationUI.AssignmentUI(
                    message.association.associationId,
                    message.association.associationName,
                )
            }

            MessageAssociationType.PBIS_NOTE -> {
                AssociationUI.PbisNoteUI(
                    message.association.associationId,
                    message.association.associationName,
                )
            }

            else -> null
        },
        messageAttachments = message.messageAttachments.map { mapper.toAttachmentUIAt(it, message.createdAt) },
        isFlagged = message.isFlagged,
        isTranslatedContentShown = threadAllowsTranslation,
        messageFlagDetails = FlagDetailsUI(
            convertToEnum(
                MessageFlagStatus::class,
                message.flagDetails.status,
                MessageFlagStatus.MESSAGE_FLAG_STATUS_UNSPECIFIED,
            ),
            message.flagDetails.messageFlagId,
            ReporterUI(
                message.flagDetails.reportedBy.firstName,
                message.flagDetails.reportedBy.friendlyId,
                message.flagDetails.reportedBy.id,
                message.flagDetails.reportedBy.lastName,
                message.flagDetails.reportedBy.userId,
            ),
            message.flagDetails.resolvedAt,
            convertToEnum(
                ResolutionType::class,
                message.flagDetails.resolutionType,
                ResolutionType.RESOLUTION_TYPE_UNSPECIFIED,
            ),
        ),
        type = message.messageType ?: MessageType.MESSAGE_TYPE_DEFAULT,
        markAsRead = message.markAsRead,
        visibility = message.visibility,
        translationLanguage = message.translation.translationLanguage
    )
}
