package com.branelor.materials.documents.ui.models

/** A document's details as the details screen shows them. */
data class DocumentDetail(
    val id: Long = 0L,
    val name: String = "",
    /** The groups the document is shared with. */
    val groups: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
    val mimeType: String? = null,
    val createdAt: String = "",
    val owner: Owner = Owner(),
    val previewUrl: String? = null,
    val size: String? = null,
    val isDownloadable: Boolean = false,
) {
    val isFolder: Boolean get() = mimeType == "folder"
}

data class Owner(val id: Long = 0L, val name: String? = null, val email: String? = null, val avatar: String? = null)
