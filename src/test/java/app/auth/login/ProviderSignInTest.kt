/*
 * Tests sign-in against a StubServer started for each test, with the application pointed at it,
 * and reach the app's code through the AppDependencies graph. providerRedirect plays the browser.
 * It asks the authorize page for its 302 and returns the Location. That URL's code goes to
 * signInWithCode, and the whole URL goes to LoginWebViewClient. The other tests drive a new login
 * view model and wait with idleUntil until its state or events change.
 */
package app.auth.login

import app.UiSteps.idleUntil
import android.net.Uri
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.LoginResult
import stubs.server.StubServer
import stubs.server.pointTheAppHere
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Provider (web) sign-in and the password-reset request, through the app's own code and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProviderSignInTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication
    /**
     * Sent as redirect_uri to the authorize page and passed again to signInWithCode, so both steps
     * name the same callback.
     */
    private val redirect = "https://id.portal.example/auth/app_oidc/callback"

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private val deps get() = app.generatedComponent() as AppDependencies

    /** The provider page's end: where the stand-in's sign-in page sends the browser. */
    private fun providerRedirect(user: String, password: String): Uri {
        // Each value is URL-encoded, so the '@' in a user name becomes %40. trimEnd('/') keeps one
        // slash before oauth whether or not url() ends with one.
        val url = server.url().trimEnd('/') + "/oauth/authorize?redirect_uri=" + URLEncoder.encode(redirect, "UTF-8") +
            "&username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
        val connection = URL(url).openConnection() as HttpURLConnection
        // Otherwise the connection would follow the 302, and the status read would be the callback
        // page's, not the redirect's.
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return Uri.parse(connection.getHeaderField("Location"))
    }

    @Test
    fun theRedirectsCodeIsTradedForTokens() {
        val code = providerRedirect("parent@example.org", "parent123").getQueryParameter("code")!!
        val result = runBlocking { deps.authContainerProvider.get().signInWithCode(code, redirect) }
        // The && short-circuits, so result.info is read only after result is known to be a
        // Success.
        assertTrue(result is LoginResult.Success && result.info!!.jwt.isNotEmpty())
        // A code works once.
        val again = runBlocking { deps.authContainerProvider.get().signInWithCode(code, redirect) }
        assertTrue(again is LoginResult.Failure)
    }

    @Test
    fun theWebClientStoresTheRedirectsTokensAndTheSessionOpens() {
        val location = providerRedirect("parent@example.org", "parent123").toString()
        val viewModel = deps.createLoginViewModel()
        // No page is loaded: the client is handed the redirect's Location as the finished URL.
        LoginWebViewClient(viewModel).onPageFinished(WebView(app), location)
        idleUntil { viewModel.loginCompleted.value }
        assertTrue(viewModel.loginCompleted.value)
        val token = Uri.parse(location).getQueryParameter("auth._token.branelor")
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("auth_jwt", ""))
    }

    @Test
    fun aPasswordResetIsRequested() {
        val viewModel = deps.createLoginViewModel()
        viewModel.resetPassword("parent@example.org")
        idleUntil { viewModel.passwordResetSent.value == true }
        assertEquals(true, viewModel.passwordResetSent.value)
        // Exactly one stored reset is expected, so a request sent twice fails just as one never
        // sent does.
        assertEquals(1, server.store().all("password_resets").size)
    }

    @Test
    fun aStaffAccountSignInOpensTheStaffDialogsEvent() {
        val viewModel = deps.createLoginViewModel()
        var staff = false
        // Main.immediate starts the collector at once on the main thread, so it is subscribed
        // before login runs.
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main.immediate)
        scope.launch { viewModel.secondaryEvents.collect { staff = true } }
        viewModel.emitUserId("teacher@example.org")
        viewModel.emitPassword("teacher123")
        viewModel.login()
        idleUntil { staff }
        assertTrue(staff)
        assertEquals(false, viewModel.loginCompleted.value)
    }
}
