package com.branelor.attachments.ui.models

import android.os.Parcelable
import app.documents.DocumentType
import attachmentmodels.AttachmentType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * An attachment as lists and previews show it: a file, an image, an audio clip or a link
 * (mime type "LINK", whose url is the link itself).
 */
@Parcelize
data class AttachmentUI(
    val id: String = "",
    val fileName: String = "",
    val url: String = "",
    val mimeType: String = "",
    val createdAt: String = "",
    val isFlagged: Boolean = false,
    val thumbnailUrl: String? = null,
    val altText: String? = null,
    val fileSize: String = "",
    val cdnUrl: String? = null,
) : Parcelable {

    /** Built from an uploaded attachment's fields, named as the attachments service names them. */
    constructor(
        id: String,
        file_name: String,
        public_url: String,
        mime_type: String,
        isFlagged: Boolean = false,
        thumbnail: String? = null,
        alt_text: String? = null,
    ) : this(
        id = id,
        fileName = file_name,
        url = public_url,
        mimeType = mime_type,
        isFlagged = isFlagged,
        thumbnailUrl = thumbnail,
        altText = alt_text,
    )

    /** Built for an answer upload; a flagged file still awaits its malware scan. */
    constructor(
        id: String,
        fileName: String,
        publicUrl: String,
        mimeType: String,
        size: String,
        needsMalwareScan: Boolean,
        altText: String?,
    ) : this(
        id = id,
        fileName = fileName,
        url = publicUrl,
        mimeType = mimeType,
        isFlagged = needsMalwareScan,
        altText = altText,
        fileSize = size,
    )

    /** The preview image's address; empty when there is none. */
    val thumbnail: String
        get() = thumbnailUrl.orEmpty()

    @IgnoredOnParcel
    val attachmentType: AttachmentType
        get() = AttachmentType.fromMimeType(mimeType)

    /** The kind of file, read from [mimeType]. */
    @IgnoredOnParcel
    val fileType: DocumentType
        get() = DocumentType.fromMimeType(mimeType)
}
