package com.branelor.chat.provider.repository.remote.models

import com.google.gson.annotations.SerializedName

/** A page of the files sent in a thread; an empty [nextPageToken] ends the listing. */
data class ThreadAttachmentsPageDTO(
    @SerializedName("items") val items: List<ThreadAttachmentDTO> = emptyList(),
    @SerializedName("next_page_token") val nextPageToken: String? = null,
)

/** A file sent in a thread's message, with the message's id and time. */
data class ThreadAttachmentDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("size") val size: Long? = null,
    @SerializedName("message_id") val messageId: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
