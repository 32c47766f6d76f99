package attachmentmodels

import app.documents.DocumentType

/**
 * Kind of an attachment, read from its MIME type. Lists pick their row layout by ordinal
 * (2 image, 3 audio, anything else a file row), so the order of the constants matters.
 */
enum class AttachmentType {
    FILE,
    LINK,
    IMAGE,
    AUDIO;

    companion object {
        /** Links carry the MIME type "LINK"; images and audio by their top-level MIME type. */
        fun fromMimeType(mimeType: String?): AttachmentType = when {
            mimeType == null -> FILE
            mimeType.equals("LINK", ignoreCase = true) -> LINK
            mimeType.startsWith("image/") -> IMAGE
            mimeType.startsWith("audio/") -> AUDIO
            else -> FILE
        }

        /** True when a file with this extension may be attached (a known, sendable kind). */
        fun isSupportedExtension(extension: String?): Boolean = DocumentType.isSupported(extension)
    }
}
