/*
 * Checks that a message push received while signed out is held until the next sign-in, and is then
 * opened by it. The main activity starts with the push intent, and the looper is drained. The main
 * view model must still have no section at this point. A login view model from the app's graph
 * then signs in against the stub server, and the test polls until a section appears. The section
 * must be messages, and the thread id must be in the navigation arguments.
 */
package app.main.ui

import app.UiSteps.idleUntil
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * A message push opened while signed out: the sign-in session that follows opens the message's
 * section (SessionLoadAction), with its thread in the navigation arguments.
 */
@RunWith(RobolectricTestRunner::class)
class PushAfterSignInTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        // The app's endpoints are redirected to the fresh stub server before any screen starts, so
        // every call in the test reaches it.
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theSessionAfterSignInOpensThePushedMessage() {
        // The extras mimic a message push: content carries the class, the resource and the wards
        // as JSON, and content_type selects message handling.
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("content", """{"classId":"3","resourceId":"7","wards":["101"]}""")
            .putExtra("content_type", "message")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val viewModel = activity.getMainViewModel()
        // Runs the work posted while the push was handled, so the null check below proves nothing
        // was opened before sign-in.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.sectionLiveData.value)

        // Signs in through the view model rather than the screen, using the same application and
        // session as the running activity.
        val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        login.emitUserId("parent@example.org")
        login.emitPassword("parent123")
        login.login()
        idleUntil { viewModel.sectionLiveData.value != null }

        assertEquals(MainSection.MESSAGES, viewModel.sectionLiveData.value)
        // The push's resourceId "7" must come through as the chatThreadId argument.
        assertEquals("7", viewModel.navigationArgs?.getString("chatThreadId"))
    }
}
