package app.documents.data

/** A file's or folder's details as the documents API sends them (`GET api/v1/documents/{id}`). */
data class DocumentDetailModel(
    val id: Long = 0L,
    val name: String = "",
    /** The groups the document is shared with. */
    val description: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
    /** "folder" for a folder, "link" for a link, else the file's MIME type. */
    val mimeType: String? = null,
    val updatedAt: String? = null,
    val owner: OwnerModel = OwnerModel(),
    val previewUrl: String? = null,
    /** The size as shown ("12 KB"). */
    val fileSize: String? = null,
    val isDownloadable: Boolean = false,
)

data class OwnerModel(val id: Long = 0L, val name: String? = null, val email: String? = null, val avatarUrl: String? = null)
