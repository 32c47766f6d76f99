package com.branelor.materials.documents.ui.models

import java.io.Serializable

/** A row of the documents browser: a file or a folder. */
sealed class Document {
    abstract val id: Long
    abstract val name: String
    abstract val parentFolder: Boolean
}

/**
 * A file of a folder. [fileExtension] picks its icon ("pdf", "docx", "link" ...), [fileSize] is the
 * size as shown, [downloadUrl] the address the file is opened or downloaded from.
 */
data class DocumentFile(
    override val id: Long = 0L,
    override val name: String = "",
    val fileExtension: String = "",
    val fileSize: String = "",
    val downloadUrl: String = "",
    val mimeType: String = "",
    val childFile: Boolean = false,
    override val parentFolder: Boolean = false,
) : Document()

/**
 * A folder: as a row of its parent ([itemsCount] children), and once opened as the place the
 * browser shows ([documents]: its subfolders, then its files). [folderId] is the server's id of the
 * folder; [id] the id the path and the selection use (the same unless a load sets it).
 */
data class DocumentFolder(
    override var id: Long = 0L,
    val folderId: Long = id,
    var folderName: String? = null,
    val itemsCount: Int = 0,
    val documents: List<Document> = emptyList(),
    val childFile: Boolean = false,
    val rootDirectory: Boolean = false,
    override val parentFolder: Boolean = false,
) : Document() {
    override val name: String
        get() = folderName.orEmpty()
}

/** What a document's options (preview, details, share, download) act on. */
data class DocumentOptions(
    val id: Long = 0L,
    val name: String = "",
    val mimeType: String = "",
    val size: String = "",
    val url: String = "",
    val isFolder: Boolean = false,
    val isLink: Boolean = false,
) : Serializable
