package app.attachments

import okhttp3.OkHttpClient
import preferences.SharedPreferencesManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** How AppDependencies builds the attachments client. */
object AttachmentsGraph {

    /**
     * The attachments API on the base URL stored under "attachments_url" (else "api_url", else
     * "auth_url"). Every call carries the stored access token ("auth_jwt"), read per call.
     */
    @JvmStatic
    fun attachmentsApi(preferences: SharedPreferencesManager): AttachmentsApi {
        val baseUrl = listOf("attachments_url", "api_url", "auth_url")
            .map { preferences.getString(it, "") }
            .firstOrNull { it.isNotEmpty() }
        checkNotNull(baseUrl) { "No attachments_url, api_url or auth_url in the settings" }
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
            .create(AttachmentsApi::class.java)
    }
}
