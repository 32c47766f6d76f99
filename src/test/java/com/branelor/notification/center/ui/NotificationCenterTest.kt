/*
 * Signs in through the login form, opens the notification center from the rooms menu's entry and
 * checks the announcements list as items are read. An opened announcement must drop out of the
 * list, and the show-cleared switch must bring it back in the same order as before. All helpers
 * share one root, the activity's decor view, which idleAndLayOut measures and lays out on every
 * poll. The root must be set before any helper runs.
 */
package com.branelor.notification.center.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The parent opens the notification center from the rooms menu: the unread announcements show;
 * an opened one is cleared and shows again under "show cleared".
 */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** The titles the list shows once they equal [expected], or after 15 s. */
    private fun titles(list: () -> RecyclerView?, expected: List<String>): List<String> {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idleAndLayOut()
            // Only attached children are read, meaning rows laid out within the 3000 px root, in
            // their on-screen order. A list that isn't found yet gives null here.
            val shown = list()?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvAnnouncementTitle).text.toString() } }
            // Past the deadline it returns what it last saw instead of throwing, so the caller's
            // assertEquals shows the difference. A missing list becomes an empty list.
            if (shown == expected || System.currentTimeMillis() > end) return shown.orEmpty()
            Thread.sleep(20)
        }
    }

    /**
     * Set in the test from the activity's decor view. Reading it before that throws
     * UninitializedPropertyAccessException, so the first idleUntil must come after the assignment.
     */
    private lateinit var root: View

    private fun idleAndLayOut() {
        // Runs pending main-thread tasks first, then forces a 1000×3000 px layout so new rows are
        // attached before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 3000)
    }

    /**
     * Polls with idle and layout every 20 ms and stops after 15 s without failing, so the
     * following step or assertion reports the problem.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            idleAndLayOut()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsUnreadAnnouncementsAndShowsClearedOnes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Must be set before the first idleUntil, because idleAndLayOut reads it.
        root = activity.window.decorView
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        // The nav host is the activity's primary navigation fragment, and its own primary
        // navigation fragment is the current destination, here the rooms menu.
        val menu = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as VelvoRioFragment
        // A parent's menu shows the notification center entry.
        val entry = menu.requireView().findViewById<View>(R.id.tvVelvoRioNotificationCenter)
        // The entry may be hidden at first, so the click waits until it is visible.
        idleUntil { entry.visibility == View.VISIBLE }
        entry.performClick()
        root = activity.window.decorView
        idleUntil { activity.navController.currentDestination?.id == R.id.notificationCenterFragment }

        val list = { activity.findViewById<RecyclerView>(R.id.rvAnnouncements) }
        // The expected list is both the condition titles waits for and the value it asserts. Its
        // order is the on-screen order.
        assertEquals(listOf("Science fair pictures", "Field trip on Friday"), titles(list, listOf("Science fair pictures", "Field trip on Friday")))
        // Child 1 is the second title above, and opening it must clear it, so the next read
        // expects it gone.
        list()!!.getChildAt(1).performClick()
        assertEquals(listOf("Science fair pictures"), titles(list, listOf("Science fair pictures")))
        // With show-cleared on, the opened announcement must return in its former place.
        activity.findViewById<View>(R.id.switchShowCleared).performClick()
        assertEquals(listOf("Science fair pictures", "Field trip on Friday"), titles(list, listOf("Science fair pictures", "Field trip on Friday")))
    }
}
