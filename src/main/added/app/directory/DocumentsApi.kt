package app.directory

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.MultipartBody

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

    /** The school's files and folders whose names contain [query]. */
    @GET("api/v1/documents/search")
    suspend fun search(@Query("query") query: String): Response<com.branelor.materials.documents.provider.repository.remote.api.models.SearchDirectoryDTO>

    /** A file's or folder's details: owner, type, size, dates. */
    @GET("api/v1/documents/{id}")
    suspend fun getDocument(@Path("id") id: String): Response<app.documents.data.DocumentDetailModel>

    /** Renames the file or folder [id] to [body].name. */
    @PATCH("api/v1/documents/{id}")
    suspend fun rename(@Path("id") id: String, @Body body: RenameRequestDTO): Response<app.documents.data.DocumentDetailModel>

    @DELETE("api/v1/documents/{id}")
    suspend fun delete(@Path("id") id: String): Response<Unit>

    /** Stores [file] in the folder [folderId]. */
    @Multipart
    @POST("api/v1/documents/folders/{folderId}/files")
    suspend fun upload(@Path("folderId") folderId: String, @Part file: MultipartBody.Part): Response<FileDTO>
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
    val folderName: String? = null,
    val folders: List<FolderDTO>? = null,
    val assets: List<FileDTO>? = null,
)

data class FileDTO(
    val id: Long = 0L,
    val name: String? = null,
    val extension: String? = null,
    val mimeType: String? = null,
    val size: Long? = null,
    val url: String? = null,
    val fileName: String? = null,
    val fileExtension: String? = null,
    val fileSize: String? = null,
    val isFilePublic: Boolean? = null,
)

data class CreateFolderRequestDTO(val parentId: Long?, val name: String)

data class RenameRequestDTO(val name: String)
