package com.branelor.attachments.provider.repository.models

/**
 * Body of a create-attachment call: the file's [name], its MIME type and, for images, the
 * alternative text. Field names are the ones the attachments service reads.
 */
data class CreateAttachmentRequestDTO(
    val name: String,
    val mime_type: String?,
    val description: String? = null,
)
