package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/** A chat message as the chat service sends it. */
data class MessageDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("thread_id") val chatThreadId: String = "",
    @SerializedName("delivery_id") val deliveryId: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("sender") val sender: ParticipantDTO? = null,
    @SerializedName("attachments") val attachments: List<MessageAttachmentDTO> = emptyList(),
    @SerializedName("flagged") val flagged: Boolean = false,
    @SerializedName("visibility") val visibility: String? = null,
    @SerializedName("flag_status") val flagStatus: String? = null,
    @SerializedName("resolution_type") val resolutionType: String? = null,
)

/** A file sent with a message. */
data class MessageAttachmentDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("url") val url: String? = null,
    /** A picture's alternative text. */
    @SerializedName("description") val description: String? = null,
)

/** A page of a thread's messages, newest first, with the thread's members; [hasMore] when older ones remain. */
data class ChatThreadMessagesDTO(
    @SerializedName("messages") val messages: List<MessageDTO> = emptyList(),
    @SerializedName("participants") val participants: List<ParticipantDTO> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false,
)

/** What a message is sent with: its text, the id the sender gave it, and the uploaded files it carries. */
data class SendMessageDTO(
    @SerializedName("body") val body: String,
    @SerializedName("delivery_id") val deliveryId: String,
    @SerializedName("attachment_ids") val attachmentIds: List<String> = emptyList(),
)

/** A text the service sends back in [payload] (a translation, or a live event's JSON). */
data class BodyDTO(@SerializedName("payload") val payload: String? = null)

/** When a member last read a thread (epoch milliseconds). */
data class LastMessageReadAtDTO(
    @SerializedName("thread_id") val chatThreadId: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("last_message_read_at") val lastMessageReadAt: Long,
)

/** The member closed the thread's offer to translate it. */
data class TranslateBannerDismissed(@SerializedName("translate_banner_dismissed") val dismissed: Boolean)

/** A member's settings in a thread. */
data class UpdateParticipantDTO(@SerializedName("enabled_notifications") val enabledNotifications: Boolean)
