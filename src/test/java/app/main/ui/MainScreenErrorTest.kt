package app.main.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The main screen's error snackbar: a signed-in start whose setup (the user's classes) cannot be
 * loaded shows the setup error.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenErrorTest {

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 45_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aSetupThatCannotLoadShowsTheErrorSnackbar() {
        val server = StubServer.start(0)
        val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("auth_url", server.url()).putString("api_url", server.url()).putString("flags_url", server.url())
            .commit()
        val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        login.emitUserId("parent@example.org")
        login.emitPassword("parent123")
        login.login()
        idleUntil { login.loginCompleted.value }
        assertTrue(login.loginCompleted.value)
        // The school's server is out of reach from now on.
        server.stop()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val message = "Your school's screen could not be loaded. Try again later."
        idleUntil { find(activity.window.decorView, message) != null }
        assertNotNull(find(activity.window.decorView, message))
    }
}
