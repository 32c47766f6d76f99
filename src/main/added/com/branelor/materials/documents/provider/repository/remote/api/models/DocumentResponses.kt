package com.branelor.materials.documents.provider.repository.remote.api.models

/** A file and a folder as the documents API sends them. */
typealias FileResponse = app.directory.FileDTO
typealias FolderResponse = app.directory.FolderDTO

/** One search hit: a folder ("folder") or a file ("file"). */
data class InodeDTO(
    val id: Long = 0L,
    val name: String? = null,
    val type: String? = null,
    val extension: String? = null,
    val mimeType: String? = null,
    val size: Long? = null,
    val url: String? = null,
    val itemsCount: Int? = null,
)
