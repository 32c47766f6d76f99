package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/** A chat thread participant as the chat API sends and receives it. */
data class ParticipantDTO(
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("last_message_read_at") val lastMessageReadAt: Long? = null,
    @SerializedName("enabled_notifications") val enabledNotifications: Boolean? = null,
)
