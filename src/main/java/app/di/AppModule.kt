/*
 * Supplies the app's shared objects to a Dagger graph through static provider functions on the
 * companion object; each takes its owning module plus its dependencies as parameters. Network
 * setup is built in layers. A Gson converter factory and base URLs feed Retrofit builders. The
 * base OkHttpClient adds TLS setup, token handling and timeouts, and a second client derived from
 * it adds locale handling. Retrofit instances are then turned into typed API service proxies,
 * while core providers add the IO dispatcher, a supervisor coroutine scope, the Application and
 * encrypted preferences.
 */
package app.di

import Ac.ContextFactory
import B5.ConfigApiService
import D8.UserApiService
import preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope as CoroutineBuilders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import kotlinx.coroutines.SupervisorJob
import app.auth.TokenAuthenticator
import app.auth.TokenInterceptor
import kotlinx.coroutines.CoroutineScope
import L4.TlsSupport
import kotlinx.coroutines.CoroutineDispatcher
import Na.CoreModule
import kotlinx.coroutines.sync.Mutex
import app.network.locale.LocaleInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.OkHttpClient.Builder as OkHttpClientBuilder
import R4.AppInfo
import Sj.DependencyModule
import T6.AuthApiModule
import T6.NetworkModule

import W5.SyncApiService
import a8.ApiService
import ai.ProfilerInterceptor
import android.app.Application
import android.content.Context
import app.branelor.support.ContextUtils
import app.branelor.support.RetrofitBuilder
import app.attachments.ui.ApiModule
import bc.ManagerFunctions
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import dagger.internal.Preconditions.checkNotNullFromProvides
import java.util.concurrent.TimeUnit
import app.auth.login.SyncNetworkModule
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.content.SharedPreferences as EncryptedPrefs
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme as KeyEncryptionScheme
import androidx.security.crypto.MasterKeys
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme as ValueEncryptionScheme

abstract class AppModule : DependencyModule {

    companion object {

        @JvmStatic
        fun configureManager(
            coreModule: CoreModule,
            managerFunctions: ManagerFunctions,
        ) {
            // Nothing to set up here.
        }

        @JvmStatic
        fun provideApplication(
            native: ContextFactory,
        ): Application {
            val application = ContextUtils.getApplication(native.context)
            // Dagger's check throws a NullPointerException if the lookup yields null, so a missing
            // Application fails when this binding is provided rather than later where it is used.
            checkNotNullFromProvides(application)
            return application
        }

        @JvmStatic
        fun provideApiService(
            apiModule: ApiModule,
            retrofit: Retrofit,
        ): ApiService {
            // retrofit.create builds a dynamic proxy from the interface's annotated methods; the
            // sync, config and user services repeat this pattern and differ only in which Retrofit
            // binding is injected.
            val apiService: ApiService = retrofit.create(ApiService::class.java)
            checkNotNullFromProvides(apiService)
            return apiService
        }

        /**
         * Returns a new, unlocked Mutex on every call; provideTokenMutex and provideRefreshMutex
         * do the same, so two callers share a lock only if they receive the same provided
         * instance.
         */
        @JvmStatic
        fun provideMutex(
            networkModule: NetworkModule,
        ): Mutex = Mutex()

        @JvmStatic
        fun provideAuthRetrofit(
            authApiModule: AuthApiModule,
            url: String,
            gsonConverterFactory: GsonConverterFactory,
            authTokenInterceptor: TokenInterceptor,
            profilerInterceptor: ProfilerInterceptor,
            interceptor: Interceptor?,
        ): Retrofit {
            val builder = RetrofitBuilder(22)
            builder.baseUrl(url)
            builder.addConverterFactory(gsonConverterFactory)
            // This client is built from scratch rather than from the injected OkHttpClient, so it
            // has no TlsSupport setup, authenticator, Stetho hook or 60-second timeouts, only
            // OkHttp defaults plus the interceptors added here.
            val clientBuilder = OkHttpClientBuilder()
            // Application interceptors run in insertion order, so the optional interceptor sees
            // each request before the token interceptor does.
            if (interceptor != null) {
                clientBuilder.addInterceptor(interceptor)
            }
            clientBuilder.addInterceptor(authTokenInterceptor)
            builder.callFactory = clientBuilder.build()
            val retrofit: Retrofit = builder.build()
            return retrofit
        }

        @JvmStatic
        fun provideSyncApiService(
            syncNetworkModule: SyncNetworkModule,
            retrofit: Retrofit,
        ): SyncApiService {
            val syncApiService: SyncApiService = retrofit.create(SyncApiService::class.java)
            checkNotNullFromProvides(syncApiService)
            return syncApiService
        }

        @JvmStatic
        fun provideRetrofit(
            syncNetworkModule: SyncNetworkModule,
            gsonConverterFactory: GsonConverterFactory,
            url: String,
            okHttpClient: OkHttpClient,
        ): Retrofit {
            val builder = RetrofitBuilder(22)
            builder.baseUrl(url)
            builder.addConverterFactory(gsonConverterFactory)
            // Reusing the injected OkHttpClient means these calls share that client's
            // interceptors, authenticator and connection pool.
            builder.client(okHttpClient)
            val retrofit: Retrofit = builder.build()
            return retrofit
        }

        @JvmStatic
        fun provideConfigApiService(
            authApiModule: AuthApiModule,
            retrofit: Retrofit,
        ): ConfigApiService {
            val configApiService: ConfigApiService = retrofit.create(ConfigApiService::class.java)
            checkNotNullFromProvides(configApiService)
            return configApiService
        }

        @JvmStatic
        fun provideCoroutineScope(
            coreModule: CoreModule,
            dispatcher: DispatcherProvider,
        ): CoroutineScope = CoroutineBuilders(
            SupervisorJob().plus(dispatcher)
        )

        @JvmStatic
        fun provideTokenMutex(
            networkModule: NetworkModule,
        ): Mutex = Mutex()

        @JvmStatic
        fun provideGsonConverterFactory(
            networkModule: NetworkModule,
        ): GsonConverterFactory {
            // A default Gson with no custom adapters or naming policy, so JSON field names must
            // match property names unless annotated.
            val gson = Gson()
            return GsonConverterFactory.create(gson)
        }

        @JvmStatic
        fun provideBackgroundDispatcher(
            coreModule: CoreModule,
        ): CoroutineDispatcher {
            val dispatcher = Dispatchers.IO
            checkNotNullFromProvides(dispatcher)
            return dispatcher
        }

        @JvmStatic
        fun provideAppInfo(
            networkModule: NetworkModule,
            app: Application,
        ): AppInfo = AppInfo(app)

        @JvmStatic
        fun provideOkHttpClient(
            networkModule: NetworkModule,
            authTokenInterceptor: TokenInterceptor,
            profilerInterceptor: ProfilerInterceptor,
            authenticator: TokenAuthenticator,
            interceptor: Interceptor?,
        ): OkHttpClient {
            val builder = OkHttpClientBuilder()
            // TlsSupport configures the builder in place before any interceptor or timeout is set.
            TlsSupport.apply(builder)
            builder.addInterceptor(authTokenInterceptor)
            // OkHttp calls the authenticator on a 401 response and retries with the request it
            // returns, or stops if it returns null; adding the token to outgoing requests stays
            // with the interceptor above.
            builder.authenticator(authenticator)
            // Here the optional interceptor is added after the token interceptor, the reverse of
            // provideAuthRetrofit, so it sees requests that have already passed through the token
            // interceptor.
            if (interceptor != null) {
                builder.addInterceptor(interceptor)
            }

            // As a network interceptor, Stetho sees each request as sent on the wire, after all
            // application interceptors and redirects, including headers OkHttp adds itself.
            builder.networkInterceptors().add(StethoInterceptor())

            builder.connectTimeout(60L, TimeUnit.SECONDS)
            builder.readTimeout(60L, TimeUnit.SECONDS)
            builder.writeTimeout(60L, TimeUnit.SECONDS)
            // A zero call timeout disables the whole-call limit, so only the 60-second connect,
            // read and write limits bound a request.
            builder.callTimeout(0L, TimeUnit.SECONDS)
            return builder.build()
        }

        @JvmStatic
        fun provideProfilerInterceptor(
            networkModule: NetworkModule,
        ): ProfilerInterceptor = ProfilerInterceptor()

        @JvmStatic
        fun provideLocaleOkHttpClient(
            networkModule: NetworkModule,
            okHttpClient: OkHttpClient,
            interceptor: LocaleInterceptor,
            profilerInterceptor: ProfilerInterceptor,
            extraInterceptor: Interceptor?,
        ): OkHttpClient {
            // newBuilder copies the base client's settings and interceptor list and shares its
            // connection pool and dispatcher. The locale and extra interceptors are therefore
            // appended after the base client's interceptors, and the injected client itself is
            // left unchanged.
            val builder = okHttpClient.newBuilder()
            builder.addInterceptor(interceptor)
            if (extraInterceptor != null) {
                builder.addInterceptor(extraInterceptor)
            }
            return builder.build()
        }

        @JvmStatic
        fun provideRefreshMutex(
            networkModule: NetworkModule,
        ): Mutex = Mutex()

        @JvmStatic
        fun provideAuthUrl(
            authApiModule: AuthApiModule,
            sharedPreferencesManager: PreferenceStore,
        ): String {
            // The value stored under auth_url takes precedence: an absent key yields the default
            // passed to getString, and any non-empty stored value is returned as is.
            val buildUrl = "https://id.portal.example/"
            // An empty stored value falls back to the build URL.
            val storedUrl = sharedPreferencesManager.getString("auth_url", buildUrl).ifEmpty { null }
            return storedUrl ?: buildUrl
        }

        @JvmStatic
        fun provideEncryptedPreferences(
            coreModule: CoreModule,
            context: Context,
        ): EncryptedPrefs {
            // MasterKeys.getOrCreate reuses the Keystore-backed AES-256-GCM master key if it
            // already exists. Preference names are encrypted with deterministic AES-SIV, so the
            // same name always maps to the same stored entry, and values use AES-GCM. Everything
            // is kept in the secure_prefs file.
            val encryptedPrefs: EncryptedPrefs = EncryptedSharedPreferences.create(
                "secure_prefs", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                KeyEncryptionScheme.AES256_SIV,
                ValueEncryptionScheme.AES256_GCM
            )
            return encryptedPrefs
        }

        @JvmStatic
        fun provideUserApiService(
            authApiModule: AuthApiModule,
            retrofit: Retrofit,
        ): UserApiService {
            val userApiService: UserApiService = retrofit.create(UserApiService::class.java)
            checkNotNullFromProvides(userApiService)
            return userApiService
        }

        @JvmStatic
        fun configureNetworkManager(
            networkModule: NetworkModule,
            managerFunctions: ManagerFunctions,
        ) {
            // Nothing to set up here.
        }
    }
}
