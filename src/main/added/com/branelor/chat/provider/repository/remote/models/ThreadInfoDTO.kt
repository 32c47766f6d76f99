package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/**
 * A chat thread as its info screen shows it: its type ("THREAD_TYPE_GROUP", "THREAD_TYPE_BROADCAST",
 * ...), members, the number of files sent in it and whether its messages are translated for the
 * signed-in user.
 */
data class ThreadInfoDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String? = null,
    @SerializedName("participants") val participants: List<ParticipantDTO> = emptyList(),
    @SerializedName("translate_messages") val translateMessages: Boolean = false,
    @SerializedName("attachments_count") val attachmentsCount: Int = 0,
)

/** The translation of a thread's messages turned on or off. */
data class TranslationSettingDTO(
    @SerializedName("enabled") val enabled: Boolean,
)
