/*
 * Checks the notifications screen opened from the sections menu. The test signs in with the signIn
 * helper, navigates to the sections menu and clicks its Notifications row. It then collects the
 * texts under the list's root view once "Picture day" appears. Those texts are cut at "Snow day",
 * and the next four must be the two newest notifications, each title followed by its body. The
 * section and school names must be on screen, while "Book fair" and the empty-list message must
 * not. Each assertion passes the texts as its message, so a failure prints what was shown.
 */
package app.notifications

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.UiSteps.rowShowing
import app.UiSteps.signIn
import app.UiSteps.texts
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The sections menu's Notifications lists the current school's notifications, newest first, under the section and school. */
@RunWith(RobolectricTestRunner::class)
class NotificationsListTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun notificationsShowTheSchoolsNotificationsNewestFirst() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, "parent@example.org", "parent123")
        activity.navController.navigate(R.id.sectionsMenuFragment)
        val menu = { activity.findViewById<View>(R.id.rvSections) }
        texts(menu) { "Notifications" in it }
        rowShowing(menu() as RecyclerView, "Notifications").performClick()
        // Reads from the root view so header texts outside the list are included; ?. copes with
        // the list not existing yet.
        val shown = texts({ activity.findViewById<View>(R.id.rvNotifications)?.rootView }) { "Picture day" in it }
        assertEquals(R.id.notificationsFragment, activity.navController.currentDestination?.id)
        // Drops the texts before the first notification, such as the header, so the order check
        // starts at the list.
        val list = shown.dropWhile { it != "Snow day" }
        // Order check: "Snow day" and its body must come before "Picture day" and its body.
        assertEquals(shown.toString(), listOf("Snow day", "School is closed today. Stay safe!", "Picture day", "Class photos are taken on Monday."), list.take(4))
        assertTrue(shown.toString(), shown.containsAll(listOf("Notifications", "Riverside High")))
        assertFalse(shown.toString(), "Book fair" in shown)
        assertFalse(shown.toString(), "No notifications yet." in shown)
    }
}
