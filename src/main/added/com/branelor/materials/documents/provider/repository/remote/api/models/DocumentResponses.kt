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
    val filename: String? = null,
    val downloadUrl: String? = null,
    val isFilePublic: Boolean? = null,
    val mimeGroup: String? = null,
    val metadata: InodeMetadata? = null,
    val owner: DocumentOwnerDTO? = null,
    val groups: List<String>? = null,
    val childrenCount: Int? = null,
)

/** A file's type and size in bytes. */
data class InodeMetadata(val mimeType: String? = null, val fileSize: Long? = null)

/** Who added a document. */
data class DocumentOwnerDTO(val arn: String? = null, val avatar: String? = null, val email: String? = null, val name: String? = null)

/** A file or folder with its owner, groups and dates; "dir" as [mimeGroup] marks a folder. */
data class DocumentDTO(
    val id: String? = null,
    val filename: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val downloadUrl: String? = null,
    val isFilePublic: Boolean? = null,
    val mimeType: String? = null,
    val mimeGroup: String? = null,
    val owner: DocumentOwnerDTO? = null,
    val groupNames: List<String>? = null,
    val size: String? = null,
    val childrenCount: Int? = null,
)

/** A folder with its path from the root, its subfolders and its files. */
data class ParentDirectoryDTO(
    val id: String? = null,
    val filename: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val path: List<PathDTO?>? = null,
    val directories: List<DocumentDTO>? = null,
    val files: List<DocumentDTO>? = null,
)

/** One folder on a path: its name and where it is. */
data class PathDTO(val name: String? = null, val path: String? = null)

/** The files a search found. */
data class FileSearchResponse(val results: List<FileResponse>? = null)
