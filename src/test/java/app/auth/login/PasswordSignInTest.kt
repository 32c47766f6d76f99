/*
 * Exercises password sign-in without the UI. Each test takes LoginViewModel and other objects from
 * the application's generated component cast to AppDependencies, feeds a user id and password,
 * calls login and polls with idleUntil until the view model's state changes. A StubServer is
 * started and pointTheAppHere is applied to the application before each test; the server is
 * stopped after it. The tests check the stored auth_jwt preference, the remembered email, the
 * error text for a refused password, a direct call made with the session's token, and the app
 * client's retry after a refused token, with no retry once signed out.
 */
package app.auth.login

import app.UiSteps.idleUntil
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** Password sign-in through the app's own view model and object graph, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PasswordSignInTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a fresh view model on each call; login finishes later, so callers wait on
     * loginCompleted or liveError before reading the outcome.
     */
    private fun signIn(password: String): LoginViewModel {
        val viewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        viewModel.emitUserId("parent@example.org")
        viewModel.emitPassword(password)
        viewModel.login()
        return viewModel
    }

    @Test
    fun parentSignsInAndTheSessionOpens() {
        val viewModel = signIn("parent123")
        idleUntil { viewModel.loginCompleted.value }
        assertTrue(viewModel.loginCompleted.value)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A missing value reads as empty through the default and orEmpty, so this holds only once
        // a token was stored.
        assertTrue(prefs.getString("auth_jwt", "").orEmpty().isNotEmpty())
        // The username is remembered for the next sign-in.
        val second = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        assertEquals("parent@example.org", kotlinx.coroutines.runBlocking { second.getRememberedEmail() })
    }

    @Test
    fun wrongPasswordShowsTheSignInError() {
        val viewModel = signIn("wrong")
        // A refused sign-in never sets loginCompleted, so the wait is on liveError instead.
        idleUntil { viewModel.liveError.value != null }
        // The sign-in action reports every refused sign-in as one failure, shown as the general error.
        assertEquals(app.getString(R.string.unexpected_error), viewModel.liveError.value)
        // loginCompleted stays false rather than null.
        assertEquals(false, viewModel.loginCompleted.value)
    }

    @Test
    fun theSignedInAccountCarriesATokenThatCallsAccept() {
        val viewModel = signIn("parent123")
        idleUntil { viewModel.loginCompleted.value }
        // unwrap turns the result into the signed-in user or null; the !! fails the test if no
        // account was left.
        val user = results.ResultWrapper.unwrap(kotlinx.coroutines.runBlocking {
            (app.generatedComponent() as AppDependencies).authInfoUseCaseProvider.get().invoke()
        })!!
        // A plain OkHttpClient with the header set by hand, so only the token itself is tested,
        // not the app's interceptors.
        val call = okhttp3.Request.Builder().url(server.url() + "api/v1/me").header("Authorization", "Bearer " + user.token).build()
        assertEquals(200, okhttp3.OkHttpClient().newCall(call).execute().code)
    }

    @Test
    fun aRefusedTokenIsRefreshedAndTheCallRetriedOnce() {
        val viewModel = signIn("parent123")
        idleUntil { viewModel.loginCompleted.value }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val oldToken = prefs.getString("auth_jwt", "")!!
        // From here on the server refuses the old token.
        server.auth().expire(oldToken)
        // The app's own client; the 200 below together with a changed auth_jwt shows it got a new
        // token after the refusal and repeated the call.
        val client = (app.generatedComponent() as AppDependencies).okHttpClientProvider.get()
        val response = client.newCall(okhttp3.Request.Builder().url(server.url() + "api/v1/me").build()).execute()
        assertEquals(200, response.code)
        assertTrue(prefs.getString("auth_jwt", "") != oldToken)
        // Signed out (no refresh token), a refused call is not retried.
        (app.generatedComponent() as AppDependencies).authInfoUseCaseProvider.get().clear()
        assertEquals(401, client.newCall(okhttp3.Request.Builder().url(server.url() + "api/v1/me").build()).execute().code)
    }
}
