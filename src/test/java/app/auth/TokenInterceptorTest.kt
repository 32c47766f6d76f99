/*
 * Checks which outgoing requests TokenInterceptor gives the token to, by running real OkHttp calls
 * through it. Each call builds a client whose second interceptor records the request it receives
 * and answers 200 with an empty body without calling proceed, so nothing leaves the process and
 * the recorded request is exactly what TokenInterceptor passed on. The helper call runs one
 * request and returns the last one recorded. The tests cover the Authorization header by host and
 * path, a header the caller set, and the token query parameter on query paths.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TokenInterceptorTest {
    /**
     * Requests in the order the recorder saw them; it grows across calls in one test, which is why
     * call reads last() right after each request.
     */
    private val sent = mutableListOf<Request>()

    /**
     * TokenInterceptor is added first, so the recorder sees its output; the recorder never calls
     * proceed, so it ends the chain.
     */
    private fun client(interceptor: TokenInterceptor) = OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .addInterceptor(Interceptor { chain ->
            sent += chain.request()
            // Response.Builder needs a request, protocol, code and message, or build() throws.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        })
        .build()

    private fun call(interceptor: TokenInterceptor, url: String, auth: String? = null): Request {
        val builder = Request.Builder().url(url)
        // The header is set only when auth is given, so default calls carry no Authorization of
        // their own.
        auth?.let { builder.header("Authorization", it) }
        // Closing the response releases its body; the test needs only the recorded request.
        client(interceptor).newCall(builder.build()).execute().close()
        return sent.last()
    }

    @Test
    fun bearerTokenGoesOnlyToTheRoomsHostTheAuthApiAndTheFileApi() {
        val interceptor = TokenInterceptor("https://rooms.example.org", "https://auth.example.org")
        interceptor.setToken("abc")

        assertEquals("Bearer abc", call(interceptor, "https://rooms.example.org/threads").header("Authorization"))
        // A subdomain of the rooms host is treated like the rooms host itself.
        assertEquals("Bearer abc", call(interceptor, "https://eu.rooms.example.org/x").header("Authorization"))
        assertEquals("Bearer abc", call(interceptor, "https://auth.example.org/api/me").header("Authorization"))
        assertEquals("Bearer abc", call(interceptor, "https://auth.example.org/files-api/1").header("Authorization"))
        // On the auth host only the API and file API paths get the token; the login path gets
        // none.
        assertNull(call(interceptor, "https://auth.example.org/login").header("Authorization"))
        assertNull(call(interceptor, "https://other.org/api/x").header("Authorization"))
        // A header the caller already set is kept, not replaced with the bearer token.
        assertEquals("Basic x", call(interceptor, "https://rooms.example.org/t", auth = "Basic x").header("Authorization"))
    }

    @Test
    fun fileApiPathsOfOtherHostsGetNoToken() {
        val interceptor = TokenInterceptor("https://rooms.example.org", "https://auth.example.org")
        interceptor.setToken("abc")
        // The files-api path alone is not enough: the host must match too.
        assertNull(call(interceptor, "https://cdn.other.org/files-api/1").header("Authorization"))
    }

    @Test
    fun tokenKeepsOneBearerPrefixAndRidesOnQueryPaths() {
        val interceptor = TokenInterceptor("https://rooms.example.org", "https://auth.example.org")
        // Before setToken nothing is added, even on a query path.
        assertNull(call(interceptor, "https://rooms.example.org/query").header("Authorization"))

        // The token already carries the prefix; the expected value shows it is not doubled.
        interceptor.setToken("Bearer xyz")
        val request = call(interceptor, "https://rooms.example.org/v1/query?a=1")
        // On query paths the token goes in the token query parameter, prefix included, and the
        // existing parameter a=1 is kept.
        assertEquals("Bearer xyz", request.url.queryParameter("token"))
        assertEquals("1", request.url.queryParameter("a"))
    }

    @Test
    fun queryPathsOfOtherHostsGetNoToken() {
        val interceptor = TokenInterceptor("https://rooms.example.org", "https://auth.example.org")
        interceptor.setToken("xyz")
        // The bare token xyz comes back with one Bearer prefix added.
        assertEquals("Bearer xyz", call(interceptor, "https://auth.example.org/api/query").url.queryParameter("token"))
        val request = call(interceptor, "https://other.org/v1/query?a=1")
        assertNull(request.url.queryParameter("token"))
        assertEquals("1", request.url.queryParameter("a"))
    }
}
