package com.branelor.chat.ui.models

import android.os.Parcelable
import chatdomain.MessageType
import com.branelor.attachments.ui.models.AttachmentUI
import kotlinx.parcelize.Parcelize

/**
 * One chat message as the thread screen shows it. [status] is the sending state, 2 meaning
 * sending failed; [contentTranslation] is shown instead of [content] while [isTranslated].
 */
@Parcelize
data class MessageUI(
    val deliveryId: String = "",
    val id: String = "",
    val content: String = "",
    var contentTranslation: String = "",
    val chatThreadId: String = "",
    val status: Int = 0,
    val createdAt: String = "",
    val createdBy: RecipientUI = RecipientUI(),
    val association: AssociationUI? = null,
    val messageAttachments: List<AttachmentUI> = emptyList(),
    val isFlagged: Boolean = false,
    var isTranslated: Boolean = false,
    val flagDetails: FlagDetailsUI = FlagDetailsUI(),
    val type: MessageType = MessageType.MESSAGE_TYPE_DEFAULT,
    val markAsRead: Boolean = false,
    val visibility: String = "",
    val translationLanguage: String = "",
) : Parcelable {
    /** The message's [type], under the name a tapped row reads. */
    val messageType get() = type

    /** Built from a stored message, with the mapper's names for the translated parts. */
    constructor(
        messageFlagDetails: FlagDetailsUI,
        deliveryId: String,
        id: String,
        content: String,
        translatedContent: String,
        chatThreadId: String,
        status: Int,
        createdAt: String,
        createdByRecipient: RecipientUI,
        association: AssociationUI?,
        messageAttachments: List<AttachmentUI>,
        isFlagged: Boolean,
        isTranslatedContentShown: Boolean,
        type: MessageType,
        markAsRead: Boolean,
        visibility: String,
        translationLanguage: String,
    ) : this(
        deliveryId = deliveryId,
        id = id,
        content = content,
        contentTranslation = translatedContent,
        chatThreadId = chatThreadId,
        status = status,
        createdAt = createdAt,
        createdBy = createdByRecipient,
        association = association,
        messageAttachments = messageAttachments,
        isFlagged = isFlagged,
        isTranslated = isTranslatedContentShown,
        flagDetails = messageFlagDetails,
        type = type,
        markAsRead = markAsRead,
        visibility = visibility,
        translationLanguage = translationLanguage,
    )

    /** What the message was sent about, if anything. */
    val associationUI: AssociationUI?
        get() = association
}
