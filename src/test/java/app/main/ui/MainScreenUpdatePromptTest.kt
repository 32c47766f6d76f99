/*
 * Starts MainActivity signed out with the playstore.update system property set. It waits for the
 * downloaded-update text in the window, taps its Restart action, and then waits until the store
 * reports the install. setUp points the app at a fresh StubServer and clears any leftover snackbar
 * manager. tearDown clears the property and stops the server, since a system property outlives a
 * test in the same JVM.
 */
package app.main.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import playstore.PlayStoreUpdates
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The in-app update through the app's own flow, with the stand-in Play store offering an update:
 * the signed-out start checks for updates, the immediate flow starts, and once the download ends
 * the main screen's prompt shows; its action installs the update.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenUpdatePromptTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
        System.setProperty("playstore.update", "7")
        forgetLeftoverSnackbars()
    }

    @After
    fun tearDown() {
        System.clearProperty("playstore.update")
        server.stop()
    }

    /**
     * idleFor moves the main looper's clock 100 ms per step so delayed work and timers run. It
     * returns quietly on timeout and leaves the failure to the assertion that follows.
     */
    private fun idleUntil(timeoutMs: Long = 45_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; returns null
     * if none matches.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aDownloadedUpdateShowsThePromptWhoseActionInstallsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cast throws unless the activity's update manager is a PlayStoreUpdates, whose
        // installed flag the test reads at the end.
        val store = activity.appUpdateManager as PlayStoreUpdates
        val decor = activity.window.decorView
        idleUntil { find(decor, "An update has been downloaded.") != null }
        assertTrue(find(decor, "An update has been downloaded.") != null)
        // Once the prompt shows, the update progress view must not be visible.
        assertFalse(activity.binding.progressUpdate.visibility == View.VISIBLE)

        // !! makes a missing Restart action fail the test at once.
        find(decor, "Restart")!!.performClick()
        idleUntil { store.isInstalled }
        assertTrue(store.isInstalled)
    }
}
