package app.directory

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import preferences.SharedPreferencesManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Loads a documents folder (null: the root) and makes folders, through [DocumentsApi] on the base
 * URL stored under "api_url" (else "auth_url"), with the stored access token ("auth_jwt").
 */
class GetDirectoryUseCase(private val api: () -> DocumentsApi) {

    suspend operator fun invoke(folderId: String?, group: Boolean = false): Result<DirectoryDTO> = try {
        val response = api().getDirectory(folderId, group)
        val body = response.body()
        if (response.isSuccessful && body != null) Result.success(body)
        else Result.failure(IllegalStateException("HTTP " + response.code()))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun createFolder(parentId: Long?, name: String): Result<FolderDTO> = try {
        val response = api().createFolder(CreateFolderRequestDTO(parentId, name))
        val body = response.body()
        if (response.isSuccessful && body != null) Result.success(body)
        else Result.failure(IllegalStateException("HTTP " + response.code()))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun document(id: String) = call { api().getDocument(id) }

    /**
     * The folder [folderId] for the documents' folder load (FolderLoadCoroutine), as a success or a
     * failure carrying an empty folder. [parentId] and [useCache] are what the load passes; the
     * folder is read from the server each time.
     */
    suspend fun searchFiles(parentId: String, folderId: String, useCache: Boolean): results.FeatureFlag<app.documents.data.DirectoryModel> =
        invoke(folderId).fold(
            { results.SuccessResult(app.documents.data.DirectoryModel(it)) },
            { results.FailureResult(app.documents.data.DirectoryModel()) },
        )

    suspend fun search(query: String) = call { api().search(query) }

    suspend fun rename(id: String, name: String) = call { api().rename(id, RenameRequestDTO(name)) }

    suspend fun delete(id: String) = call { api().delete(id) }

    suspend fun upload(folderId: String, name: String, type: String, bytes: ByteArray) = call {
        api().upload(folderId, okhttp3.MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaTypeOrNull())))
    }

    /** The call's answer; a failure for an error status, except a successful empty answer (a delete). */
    private suspend fun <T> call(request: suspend () -> retrofit2.Response<T>): Result<T?> = try {
        val response = request()
        if (response.isSuccessful) Result.success(response.body())
        else Result.failure(IllegalStateException("HTTP " + response.code()))
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    companion object {
        /** The use case on the API of the stored settings, built when the first call is made. */
        @JvmStatic
        fun forSettings(preferences: SharedPreferencesManager): GetDirectoryUseCase {
            val api by lazy { documentsApi(preferences) }
            return GetDirectoryUseCase { api }
        }

        /** The API on the stored base URL, read when the first call is made. */
        @JvmStatic
        fun documentsApi(preferences: SharedPreferencesManager): DocumentsApi {
            val baseUrl = preferences.getString("api_url", "").ifEmpty { preferences.getString("auth_url", "") }
            check(baseUrl.isNotEmpty()) { "No api_url or auth_url in the settings" }
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = preferences.getString("auth_jwt", "")
                    val request = chain.request()
                    if (token.isEmpty() || request.header("Authorization") != null) {
                        chain.proceed(request)
                    } else {
                        val value = if (token.startsWith("Bearer ")) token else "Bearer $token"
                        chain.proceed(request.newBuilder().header("Authorization", value).build())
                    }
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DocumentsApi::class.java)
        }
    }
}
