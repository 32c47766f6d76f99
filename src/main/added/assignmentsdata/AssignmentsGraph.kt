package assignmentsdata

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import preferences.SharedPreferencesManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** How AppDependencies builds the assignments client. */
object AssignmentsGraph {

    /** The app's locale interceptor (AppDependencies sets it): GET calls to the rooms API carry locale=<code>. */
    @JvmStatic
    var localeInterceptor: Interceptor? = null

    /**
     * The assignments API on the base URL stored under "assignments_url" (else "api_url", else the
     * auth service's "auth_url"), read at the first call. Every call carries the stored access
     * token ("auth_jwt") when there is one.
     */
    @JvmStatic
    fun assignmentsApi(preferences: SharedPreferencesManager): AssignmentsApi =
        create(preferences, AssignmentsApi::class.java, "assignments_url", "api_url", "auth_url")

    /**
     * A service on the first non-empty base URL stored under [keys]; every call carries the stored
     * access token ("auth_jwt") when there is one.
     */
    @JvmStatic
    fun <T> create(preferences: SharedPreferencesManager, service: Class<T>, vararg keys: String): T {
        val baseUrl = keys
            .map { preferences.getString(it, "") }
            .firstOrNull { it.isNotEmpty() }
        checkNotNull(baseUrl) { "No ${keys.joinToString(", ")} in the settings" }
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
            .apply { localeInterceptor?.let { addInterceptor(it) } }
            .build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
