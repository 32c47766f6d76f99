package app.branelor.support

import okhttp3.Call
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds a Retrofit ([kind] 22, the only one the code makes): base URL, converters, and either a
 * shared [client] or a [callFactory] of its own.
 */
class RetrofitBuilder(val kind: Int) {
    private val builder = Retrofit.Builder()
    var callFactory: Call.Factory? = null

    fun baseUrl(url: String): RetrofitBuilder = apply { builder.baseUrl(url) }

    fun addConverterFactory(factory: Converter.Factory): RetrofitBuilder = apply { builder.addConverterFactory(factory) }

    fun client(client: OkHttpClient): RetrofitBuilder = apply { callFactory = client }

    fun build(): Retrofit {
        callFactory?.let { builder.callFactory(it) }
        return builder.build()
    }
}
