package com.branelor.attachments.provider.repository.models

/**
 * The attachments service's answer to a create call: the new attachment's id, the address to
 * upload the file to ([presigned_url]) and the address it is served from afterwards.
 */
data class CreateAttachmentResponse(
    val id: String? = null,
    val presigned_url: String? = null,
    val public_url: String? = null,
    val file_name: String? = null,
    val mime_type: String? = null,
    val isFlagged: Boolean? = null,
)
