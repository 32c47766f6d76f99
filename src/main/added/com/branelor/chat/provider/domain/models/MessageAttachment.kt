package com.branelor.chat.provider.domain.models

/** A file sent with a chat message, served from [url]. */
data class MessageAttachment(
    val id: String = "",
    val fileName: String = "",
    val fileType: String = "",
    val mimeType: String = "",
    val url: String = "",
    val isFlagged: Boolean = false,
    val thumbnail: String? = null,
    /** A picture's alternative text. */
    val altText: String? = null,
)
