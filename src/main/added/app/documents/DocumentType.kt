package app.documents

/**
 * Kind of a document or attachment file, known by its extensions and MIME types. File lists pick
 * their icons by ordinal, so the order of the constants matters.
 */
enum class DocumentType(val fileTypes: List<FileType>) {
    UNDEFINED(listOf(FileType("", "application/octet-stream"))),
    FOLDER(listOf(FileType("folder", "application/vnd.google-apps.folder"), FileType("folder", "folder"))),
    PDF(listOf(FileType("pdf", "application/pdf"))),
    DOC(
        listOf(
            FileType("doc", "application/msword"),
            FileType("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            FileType("odt", "application/vnd.oasis.opendocument.text"),
            FileType("rtf", "application/rtf"),
            FileType("txt", "text/plain"),
        )
    ),
    SPREADSHEET(
        listOf(
            FileType("xls", "application/vnd.ms-excel"),
            FileType("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            FileType("ods", "application/vnd.oasis.opendocument.spreadsheet"),
            FileType("csv", "text/csv"),
        )
    ),
    PRESENTATION(
        listOf(
            FileType("ppt", "application/vnd.ms-powerpoint"),
            FileType("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
            FileType("odp", "application/vnd.oasis.opendocument.presentation"),
        )
    ),
    IMAGE(
        listOf(
            FileType("jpg", "image/jpeg"),
            FileType("jpeg", "image/jpeg"),
            FileType("png", "image/png"),
            FileType("gif", "image/gif"),
            FileType("webp", "image/webp"),
            FileType("heic", "image/heic"),
            FileType("bmp", "image/bmp"),
        )
    ),
    VIDEO(
        listOf(
            FileType("mp4", "video/mp4"),
            FileType("mov", "video/quicktime"),
            FileType("3gp", "video/3gpp"),
            FileType("webm", "video/webm"),
            FileType("mkv", "video/x-matroska"),
            FileType("avi", "video/x-msvideo"),
        )
    ),
    AUDIO(
        listOf(
            FileType("mp3", "audio/mpeg"),
            FileType("m4a", "audio/mp4"),
            FileType("aac", "audio/aac"),
            FileType("wav", "audio/wav"),
            FileType("wav", "audio/x-wav"),
            FileType("ogg", "audio/ogg"),
        )
    ),
    LINK(listOf(FileType("link", "LINK"), FileType("url", "text/uri-list")));

    /** One extension with the MIME type it stands for. */
    data class FileType(val extension: String, val mimeType: String)

    /** The same list as [fileTypes], read for its MIME types. */
    val mimeTypes: List<FileType>
        get() = fileTypes

    fun hasExtension(extension: String?): Boolean =
        extension != null && fileTypes.any { it.extension.isNotEmpty() && it.extension.equals(extension, ignoreCase = true) }

    fun hasType(mimeType: String?): Boolean =
        mimeType != null && fileTypes.any { it.mimeType.equals(mimeType, ignoreCase = true) }

    fun matchesExtension(extension: String?): Boolean = hasExtension(extension)

    fun matchesType(mimeType: String?): Boolean = hasType(mimeType)

    /** True when [value] is one of this kind's extensions or MIME types. */
    fun matches(value: String?): Boolean = hasExtension(value) || hasType(value)

    companion object {
        /** The kind of a MIME type: exact types first, then the top-level type; else UNDEFINED. */
        fun fromMimeType(mimeType: String?): DocumentType {
            if (mimeType.isNullOrBlank()) return UNDEFINED
            entries.firstOrNull { it != UNDEFINED && it.hasType(mimeType) }?.let { return it }
            return when {
                mimeType.startsWith("image/") -> IMAGE
                mimeType.startsWith("video/") -> VIDEO
                mimeType.startsWith("audio/") -> AUDIO
                mimeType.startsWith("text/") -> DOC
                else -> UNDEFINED
            }
        }

        fun determineDocumentType(mimeType: String?): DocumentType = fromMimeType(mimeType)

        fun resolve(mimeType: String?): DocumentType = fromMimeType(mimeType)

        /** True when some kind other than UNDEFINED lists [extension]. */
        fun isKnownExtension(extension: String?): Boolean =
            entries.any { it != UNDEFINED && it.hasExtension(extension) }

        /** Files that can be sent: any known kind except folders and links. */
        fun isSupported(extension: String?): Boolean =
            entries.any { it != UNDEFINED && it != FOLDER && it != LINK && it.hasExtension(extension) }
    }
}
