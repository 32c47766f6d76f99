package app.directory

import okhttp3.OkHttpClient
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
