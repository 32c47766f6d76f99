package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/** A chat thread as the chat service lists it. */
data class ChatThreadDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("class_id") val classId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("participants") val participants: List<ParticipantDTO> = emptyList(),
    @SerializedName("last_message") val lastMessage: LastMessageDTO? = null,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("updated_at") val updatedAt: String? = null,
)

/** The newest message of a thread: its text, when and by whom it was sent, and its flag state. */
data class LastMessageDTO(
    @SerializedName("body") val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("sender_id") val senderId: String? = null,
    @SerializedName("flag_status") val flagStatus: String? = null,
    @SerializedName("resolution_type") val resolutionType: String? = null,
    @SerializedName("visibility") val visibility: String? = null,
)
