package com.branelor.attachments.provider.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An attachment of the attachments service: uploaded to [presigned_url], then served from
 * [public_url]. [localPath] is set while the file is only stored on the device.
 */
@Parcelize
data class Attachment(
    val id: String = "",
    val presigned_url: String = "",
    val public_url: String = "",
    val fileName: String = "",
    val mime_type: String = "",
    val localPath: String? = null,
    val isFlagged: Boolean = false,
    val thumbnail: String? = null,
    val alt_text: String? = null,
    val fileSize: Long = 0L,
    val isUploaded: Boolean = true,
) : Parcelable {

    /** Built from the service's answer to a create request. */
    constructor(
        id: String,
        presignedUrl: String,
        publicUrl: String,
        fileName: String,
        mimeType: String,
        isFlagged: Boolean,
    ) : this(
        id = id,
        presigned_url = presignedUrl,
        public_url = publicUrl,
        fileName = fileName,
        mime_type = mimeType,
        localPath = null,
        isFlagged = isFlagged,
    )

    /** A file kept on the device under [filePath], not yet sent to the service. */
    constructor(
        filePath: String?,
        fileName: String,
        mime_type: String,
        description: String? = null,
        isUploaded: Boolean,
        size: Long,
    ) : this(
        fileName = fileName,
        mime_type = mime_type,
        localPath = filePath,
        alt_text = description,
        fileSize = size,
        isUploaded = isUploaded,
    )
}
