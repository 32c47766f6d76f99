/*
 * Exercises both terms-of-use screens of MainActivity under Robolectric against a loopback
 * HttpServer that serves the terms path. A GET returns the page as JSON with accepted false. Any
 * other method has its request body recorded in answers and gets back an id. startServer also
 * stores the server's base URL as the app's "auth_url" preference before the activity is built.
 * Each test navigates, polls with waitFor until the expected fragment or WebView content appears,
 * clicks a button, then polls for the recorded answer or the nav destination.
 */
package com.branelor.auth.login.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.settings.ui.ConsultTermsOfUseFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The two terms-of-use screens against a small server of the terms contract: the page is shown,
 * agreeing is sent and leaves the screen; the settings' copy closes with its button.
 */
@RunWith(RobolectricTestRunner::class)
class TermsOfUseScreensTest {

    /**
     * The served page: the first test expects this exact string in the WebView, the second expects
     * its paragraph text without the style block.
     */
    private val html = "<html><head><style>p{}</style></head><body><p>Be kind at school.</p></body></html>"
    /**
     * Written on the server's handler thread and read on the test thread, so a thread-safe list is
     * used.
     */
    private val answers = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, read back later through server.address; a
        // backlog of 0 means the default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Gson turns the HTML into an escaped JSON string literal, so the GET body stays valid
        // JSON whatever the page contains.
        server.createContext("/api/v1/me/terms") { exchange ->
            val body = if (exchange.requestMethod == "GET") {
                """{"html":${com.google.gson.Gson().toJson(html)},"accepted":false}"""
            } else {
                // Every non-GET request counts as an answer; the raw body is kept so the test can
                // search it for the accepted flag.
                answers += exchange.requestBody.readBytes().decodeToString()
                """{"id":100}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte count goes out as a fixed length, so the body written next must have
            // just that many bytes.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // Closing the response stream through use ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Clearing the preferences drops state from earlier tests; commit writes synchronously, so
        // the activity built next reads the new URL.
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
            .putString("auth_url", "http://localhost:${server.address.port}/").commit()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Up to 200 rounds: run pending main-looper work, check, then sleep 20 ms, giving about four
     * seconds of real time before the AssertionError that names what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /**
     * Looks in the nav host's child manager: its primary navigation fragment, else the last
     * fragment added there; null while no nav host is primary.
     */
    private fun MainActivity.currentFragment(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            ?: supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()

    @Test
    fun agreeingSendsTheAnswerAndLeavesTheTermsScreen() {
        // setup() takes the activity through create, start and resume; the idle then runs the work
        // it posted, so the start destination is settled.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)

        // What the sign-in screen does when the terms must be accepted.
        activity.navController.navigate(R.id.action_login_to_form)
        waitFor("the terms screen") { activity.currentFragment() is TermsOfUseFragment }
        val fragment = activity.currentFragment() as TermsOfUseFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        // The shadow records the last loadDataWithBaseURL call, so this passes only once that call
        // carried the served HTML unchanged.
        waitFor("the terms page") { shadowOf(webView).lastLoadDataWithBaseURL?.data == html }

        fragment.requireView().findViewById<android.view.View>(R.id.agreeButton).performClick()
        waitFor("the answer") { answers.isNotEmpty() }
        // single() also fails if more than one answer arrived; the body doubles as the failure
        // message.
        assertTrue(answers.single(), answers.single().contains("\"accepted\":true"))
        // The agree flow is expected to return to the sign-in destination after the answer is
        // sent.
        waitFor("leaving the terms screen") { activity.navController.currentDestination?.id == R.id.loginFragment }
    }

    @Test
    fun settingsTermsShowThePageAndCloseWithTheButton() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Navigates straight to the settings' destination id instead of through an action.
        activity.navController.navigate(R.id.consultTermsOfUseFragment)
        waitFor("the settings' terms screen") { activity.currentFragment() is ConsultTermsOfUseFragment }
        val fragment = activity.currentFragment() as ConsultTermsOfUseFragment
        // This screen goes through loadData instead of loadDataWithBaseURL, so a different shadow
        // field is polled; binding must still be set here.
        waitFor("the terms page") { shadowOf(fragment.binding!!.webView).lastLoadData != null }
        // The data is Base64-decoded with default flags, so the page is expected to arrive
        // Base64-encoded.
        val shown = android.util.Base64.decode(shadowOf(fragment.binding!!.webView).lastLoadData.data, 0).decodeToString()
        assertTrue(shown, shown.contains("Be kind at school.") && !shown.contains("<style>"))

        // The screen's button should close it, leaving the sign-in destination current.
        fragment.binding!!.button.performClick()
        waitFor("closing the screen") { activity.navController.currentDestination?.id == R.id.loginFragment }
    }
}
