/*
 * Appends the current locale as a query parameter to requests whose full URL contains both one of
 * the listed hosts and one of the listed paths, and passes all other requests through unchanged.
 * Any exception from the locale lookup or the rest of the chain is caught and turned into a
 * locally built 400 response whose message describes the failure, so callers get a response
 * instead of an exception.
 */
package app.network.locale

import kotlinx.coroutines.runBlocking
import app.language.GetCurrentLocaleUseCase
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class LocaleRequestInterceptor(
    val localeProvider: GetCurrentLocaleUseCase
) : Interceptor {
    companion object {
        @JvmField
        val localeHosts = listOf("thrillshare", "appsync-api", "edurooms")
        @JvmField
        val localePaths = listOf("/api/v2/s/", "home.json", "/forms/", "/documents")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder().build()

        val originalHttpUrl = newRequestBuilder.url
        try {
            val fullUrl = originalHttpUrl.toString()
            // Matching is by substring on the whole URL, so a host word that appears in the path
            // or query also counts.
            localeHosts.firstOrNull { fullUrl.contains(it) } ?: return chain.proceed(
                newRequestBuilder
            )

            localePaths.firstOrNull { fullUrl.contains(it) } ?: return chain.proceed(
                newRequestBuilder
            )

            val language = runBlocking {
                localeProvider.execute().code
            }
            val newUrl = originalHttpUrl.newBuilder()
                .apply {
                    // addQueryParameter appends, so a URL that already carries a locale gets a
                    // second one.
                    addQueryParameter("locale", language)
                }.build()

            // update request header with the modified url
            val newRequest = newRequestBuilder.newBuilder()
                .url(newUrl)
                .build()

            return chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            // SocketTimeoutException, UnknownHostException and ConnectionShutdownException are
            // IOException subtypes, so they must come before the IOException case or their
            // messages would never be chosen.
            val errorMessage = when (e) {
                is SocketTimeoutException -> "Timeout - Please check your internet connection"
                is UnknownHostException -> "Unable to make a connection. Please check your internet"
                is ConnectionShutdownException -> "Connection shutdown. Please check your internet"
                is IOException -> "Server is unreachable, please try again later."
                else -> e.message.toString()
            }
            responseOfException(request, errorMessage)
        }.let {
            // The try branch always returns, so only the catch's value reaches this cast.
            return it as Response
        }
    }

    private fun responseOfException(requestOn: Request, message: String): Any {
        val response: Response.Builder = Response.Builder()
            .request(requestOn)
            .protocol(Protocol.HTTP_1_1)
            .code(HttpURLConnection.HTTP_BAD_REQUEST)
            .message(message)
            .body(
                "client config invalid".toResponseBody(null)
            )
        return response.build()
    }
}
