package app.directory

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The school's documents: folders and their files (contract in the project's API notes, documents area). */
interface DocumentsApi {

    /** The folder [folderId] with its subfolders and files; no id gives the root folder. */
    @GET("api/v1/documents/directory")
    suspend fun getDirectory(
        @Query("folderId") folderId: String?,
        @Query("group") group: Boolean,
    ): Response<DirectoryDTO>

    /** Makes a folder named [body].name inside [body].parentId (the root when null). */
    @POST("api/v1/documents/folders")
    suspend fun createFolder(@Body body: CreateFolderRequestDTO): Response<FolderDTO>
}

/** A folder as the server sends it: its own id and name, its subfolders and its files. */
data class DirectoryDTO(
    val id: Long? = null,
    val name: String? = null,
    val parentId: Long? = null,
    val folders: List<FolderDTO>? = null,
    val documents: List<FileDTO>? = null,
)

data class FolderDTO(
    val id: Long = 0L,
    val name: String? = null,
    val itemsCount: Int? = null,
)

data class FileDTO(
    val id: Long = 0L,
    val name: String? = null,
    val extension: String? = null,
    val mimeType: String? = null,
    val size: Long? = null,
    val url: String? = null,
)

data class CreateFolderRequestDTO(val parentId: Long?, val name: String)
