package documentmodels

/** A file or folder as the documents screens show it. */
data class DocumentFileModel(
    val id: Long = 0L,
    val title: String = "",
    val dateAdded: String = "",
    val dateModified: String = "",
    val path: String = "",
    val thumbnailUrl: String = "",
    val mimeType: String = "",
    val createdBy: DocumentOwnerModel = DocumentOwnerModel(),
    val groups: String = "",
    val fileSize: String = "",
    val childrenCount: Int = 0,
    val isFolder: Boolean = false,
)

/** Who added a document. */
data class DocumentOwnerModel(val arn: String = "", val avatar: String = "", val email: String = "", val name: String = "")

/** One folder on the way from the root to a folder. */
data class DocumentPathModel(val name: String = "", val path: String = "")

/** A folder's contents: its subfolders and files, with its own id, title, dates and path. */
data class DocumentsDirectoriesModel(
    val id: Long = 0L,
    val title: String = "",
    val dateAdded: String = "",
    val dateModified: String = "",
    val path: List<DocumentPathModel> = emptyList(),
    val folders: List<DocumentFileModel> = emptyList(),
    val files: List<DocumentFileModel> = emptyList(),
)
