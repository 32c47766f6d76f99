/*
 * Drives the real MainActivity under Robolectric against a StubServer that is started before each
 * test and stopped after it. The test signs in as the parent, opens Class 3A's Messages section
 * and reads the thread list's rows as lists of texts. setUp has to run before any activity is
 * built, because pointTheAppHere is what aims the app at this stub.
 */
package com.branelor.chat.ui

import app.UiSteps
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The rooms menu's Messages section lists the chosen class's threads with their unread state. */
@RunWith(RobolectricTestRunner::class)
class MessagesListTest {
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
    fun listsTheClassThreadsNewestFirstWithTheirUnreadCount() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        // The Messages section lands on the navigation_new_thread destination, and the list is
        // looked up only after that.
        idleUntil { activity.navController.currentDestination?.id == R.id.navigation_new_thread }
        // This is a lambda rather than a value, so each call finds whichever RecyclerView the
        // activity holds at that moment instead of one captured before the list loaded.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { "Who can help at the science fair?" in texts(list()) }

        // Only attached children are read, so rows holds just the rows on screen, each as the list
        // of its texts.
        val rows = (0 until list().childCount).map { texts(list().getChildAt(it)) }
        // Row 0 is the newest thread, and its last text "1" is its unread count.
        assertEquals(listOf("Terry Tran", "Received", "Yes please, the museum has no cafe.", "Dec 14, 16:05", "1"), rows[0])
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("Terry Tran, Nora Nash", "Who can help at the science fair?")))
        assertTrue("a read thread shows no unread count", "1" !in rows[1])
        // The title view shows Sam Parker, not the class name that was chosen in openSection.
        assertEquals("Sam Parker", activity.findViewById<android.widget.TextView>(R.id.titleView).text.toString())
    }
}
