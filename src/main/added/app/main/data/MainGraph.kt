package app.main.data

import okhttp3.OkHttpClient
import organization.SchoolsStore
import preferences.SharedPreferencesManager
import result.Result
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import usecase.UseCase

/** How AppDependencies builds the main screen's network client and list use cases. */
object MainGraph {

    /**
     * The main API on the base URL stored under "api_url" (else the auth service's "auth_url").
     * Every call carries the stored access token ("auth_jwt") when there is one.
     */
    @JvmStatic
    fun mainApi(preferences: SharedPreferencesManager): MainApi = retrofit(preferences).create(MainApi::class.java)

    /** The main API on a client derived from [base] (AppDependencies gives the locale client). */
    @JvmStatic
    fun mainApi(preferences: SharedPreferencesManager, base: OkHttpClient): MainApi =
        retrofit(preferences, base).create(MainApi::class.java)

    private fun retrofit(preferences: SharedPreferencesManager, base: OkHttpClient? = null): Retrofit {
        val baseUrl = preferences.getString("api_url", "").ifEmpty { preferences.getString("auth_url", "") }
        check(baseUrl.isNotEmpty()) { "No api_url or auth_url in the settings" }
        val client = tokenClient(preferences, base)
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun tokenClient(preferences: SharedPreferencesManager, base: OkHttpClient?): OkHttpClient {
        return (base?.newBuilder() ?: OkHttpClient.Builder())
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
    }

    /** The push-token registration API, on the same base URL and with the same token as [mainApi]. */
    @JvmStatic
    fun tokenApi(preferences: SharedPreferencesManager): tokenapi.TokenApi = object : tokenapi.TokenApi {
        // Built on the first call: the service is injected before any base URL may be stored.
        private val api by lazy { retrofit(preferences).create(tokenapi.TokenApi::class.java) }

        override suspend fun registerDevice(body: DeviceRequestDTO) = api.registerDevice(body)
    }

    /** The scope of work that outlives any screen (a new push token's registration). */
    @JvmStatic
    fun applicationScope(): kotlinx.coroutines.CoroutineScope =
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    /** The schools of the user's organization, as last loaded. */
    @JvmStatic
    fun schoolsUseCase(store: SchoolsStore): UseCase = UseCase { Result.Success(store.schools.value) }

    /** The notification groups the user is subscribed to, each as a named group of its school. */
    @JvmStatic
    fun notificationGroupsUseCase(api: () -> MainApi): UseCase = UseCase {
        try {
            val response = api().getSubscriptions()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.Success(body.map { organization.School(it.id, it.name.orEmpty(), it.schoolId ?: 0L) })
            } else {
                Result.Error(response.code())
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
