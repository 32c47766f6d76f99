package app.main.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The main screen's error snackbar: the seeded parent moved@example.org belongs to a school the
 * server does not hold, so the classes of a signed-in start's setup come back 404 and the setup
 * error shows.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenErrorTest {
    private val server = StubServer.start(0)

    @After
    fun tearDown() = server.stop()

    /** Runs the main thread's due work until [done] or the deadline; the pause only spaces the polls. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return true
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aSchoolTheServerDoesNotHoldShowsTheSetupError() {
        forgetLeftoverSnackbars()
        val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
        val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        login.emitUserId("moved@example.org")
        login.emitPassword("parent123")
        login.login()
        assertTrue(idleUntil { login.loginCompleted.value })

        // The app starts signed in.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val message = "Your school's screen could not be loaded. Try again later."
        idleUntil { find(activity.window.decorView, message) != null }
        assertNotNull(find(activity.window.decorView, message))
    }
}
