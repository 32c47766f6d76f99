package streams

import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import preferences.SharedPreferencesManager
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A class's stream: its announcements and assignments, newest first. Written for the stream
 * screen's list (the first-commit paging source, StreamsDataSourceFactory, is not in the build).
 */
interface ClassStreamApi {
    @GET("api/v1/classes/{classId}/stream")
    suspend fun getStream(@Path("classId") classId: String): Response<StreamPageDTO>
}

data class StreamPageDTO(
    @SerializedName("items") val items: List<StreamItemDTO>? = null,
)

/** One stream entry; [type] is "announcement" or "assignment" (then [dueDate] and [submissionStatus] are set). */
data class StreamItemDTO(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    @SerializedName("submission_status") val submissionStatus: String? = null,
) {
    val isAssignment: Boolean get() = type == "assignment"

    /** Turned in or reviewed work opens in view mode (as the stream's assignment action does). */
    val isSubmitted: Boolean get() = submissionStatus != null && submissionStatus != "not_submitted"
}

/** How AppDependencies builds the stream client. */
object ClassStreamGraph {
    /**
     * The stream API on the base URL stored under "api_url" (else "auth_url"), read at the first
     * call; every call carries the stored access token ("auth_jwt").
     */
    @JvmStatic
    fun classStreamApi(preferences: SharedPreferencesManager): ClassStreamApi {
        val baseUrl = listOf("api_url", "auth_url")
            .map { preferences.getString(it, "") }
            .firstOrNull { it.isNotEmpty() }
        checkNotNull(baseUrl) { "No api_url or auth_url in the settings" }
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
            .create(ClassStreamApi::class.java)
    }
}
