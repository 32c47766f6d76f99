package app.auth

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.net.URL

class TokenInterceptor(
    private val roomsUrl: String,
    private val authServiceUrl: String
) : Interceptor {
    private var token: String? = null

    fun setToken(newToken: String) {
        token = if (!newToken.contains("Bearer ")) "Bearer $newToken" else newToken
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val chainRequest = chain as RealInterceptorChain
        val originalRequest = chainRequest.request()

        val request = originalRequest.newBuilder()
        // no token
        val token = token ?: return chainRequest.proceed(request.build())

        val url = originalRequest.url

        val fullUrl = url.toString()
        // check whether received request is related to Auth API
        val containUrlAPI = fullUrl.startsWith(authServiceUrl) &&
            url.host == authServiceUrl.toHttpUrlOrNull()?.host &&
            fullUrl.contains("/api/")
        val fileAPI = url.host == authServiceUrl.toHttpUrlOrNull()?.host && fullUrl.contains("files-api")
        // check whether received request goes to the rooms host
        val roomsHost = URL(roomsUrl).host
        val hostApiContain = url.host == roomsHost || url.host.endsWith(".$roomsHost")

        // requests to the rooms host, the Auth API or the File API get the token unless they already carry an Authorization header
        if (hostApiContain || containUrlAPI || fileAPI) {
            if (originalRequest.header("Authorization") == null) {
                request.addHeader("Authorization", token)
            }
        }

        // requests with a "query" path segment also carry the token as a query parameter
        if ((hostApiContain || containUrlAPI) && url.pathSegments.contains("query")) {
            val newUrl = url.newBuilder().setQueryParameter("token", token).build()
            request.url(newUrl)
        }

        return chainRequest.proceed(request.build())
    }
}
