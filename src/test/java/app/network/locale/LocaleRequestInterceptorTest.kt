/*
 * Checks LocaleRequestInterceptor inside a plain OkHttp client whose second interceptor finishes
 * every call. That interceptor records each request it receives in sent and answers 200 with an
 * empty body; when given an exception, it throws first. One test checks which URLs gain a locale
 * parameter. The other checks that a network exception comes back as a 400 response.
 */
package app.network.locale

import app.language.GetCurrentLocaleUseCase
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocaleRequestInterceptorTest {
    /**
     * Shared across calls in one test, so each assertion reads the request added by the latest
     * call.
     */
    private val sent = mutableListOf<Request>()

    private fun call(url: String, fail: Exception? = null): Response {
        val client = OkHttpClient.Builder()
            .addInterceptor(LocaleRequestInterceptor(GetCurrentLocaleUseCase()))
            .addInterceptor(Interceptor { chain ->
                fail?.let { throw it }
                sent += chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            })
            .build()
        return client.newCall(Request.Builder().url(url).build()).execute()
    }

    @Test
    fun localeIsAddedOnlyForKnownHostsAndPaths() {
        call("https://edurooms.example.org/api/v2/s/12/home.json?x=1").close()
        assertEquals("en", sent.last().url.queryParameter("locale"))
        // The locale is added alongside the existing query, keeping x=1.
        assertEquals("1", sent.last().url.queryParameter("x"))

        call("https://edurooms.example.org/profile").close()
        // The same host with another path gets no locale, so the path is checked as well as the
        // host.
        assertNull(sent.last().url.queryParameter("locale"))
        call("https://other.example.org/documents").close()
        assertNull(sent.last().url.queryParameter("locale"))
    }

    @Test
    fun networkFailuresBecomeALocalBadRequest() {
        val response = call("https://thrillshare.example.org/forms/1", SocketTimeoutException())
        assertEquals(400, response.code)
        // The code, the message and the body below are all set by the interceptor, since the
        // exception never produces a server response.
        assertEquals("Timeout - Please check your internet connection", response.message)
        assertEquals("client config invalid", response.body!!.string())
    }
}
