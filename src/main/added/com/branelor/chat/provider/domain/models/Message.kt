package com.branelor.chat.provider.domain.models

import app.chat.domain.Participant
import app.chat.domain.Translation

/**
 * A chat message as the chat service keeps it. [deliveryId] is the id the sender gave it before
 * the service assigned [id]; [visibility] is the service's visibility name ("VISIBILITY_HIDDEN"...).
 */
data class Message(
    val id: String = "",
    val deliveryId: String = "",
    val chatThreadId: String = "",
    val createdAt: String = "",
    val createdBy: Participant = Participant(),
    val messageAttachments: List<MessageAttachment> = emptyList(),
    val content: String = "",
    val status: Int = 0,
    val isFlagged: Boolean = false,
    val flagDetails: FlagDetails = FlagDetails(),
    val translation: Translation = Translation(),
    val visibility: String = "",
    val association: MessageAssociation = MessageAssociation(),
    val messageType: chatdomain.MessageType? = null,
    val markAsRead: Boolean = false,
)

/** What a message was sent about (an assignment, a behaviour note), if anything. */
data class MessageAssociation(
    val type: chatdomain.MessageAssociationType? = null,
    val associationId: String = "",
    val associationName: String = "",
)
