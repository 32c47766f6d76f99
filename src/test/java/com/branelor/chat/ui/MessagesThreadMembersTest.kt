/*
 * Opens the members screen of a thread directly by id while signed in as the parent, then reads
 * its RecyclerView rows as name and role pairs. One test checks the two other members of thread
 * 71, then checks that the toolbar's up button returns to roomsEntryFragment. The other test uses
 * id 999 and expects an empty list.
 */
package com.branelor.chat.ui

import app.UiSteps
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import com.branelor.chat.ui.ThreadScreens.rows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A thread's members screen: the other members with their roles, by name; a thread that can't be read lists none. */
@RunWith(RobolectricTestRunner::class)
class MessagesThreadMembersTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun signedIn(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.signIn(activity, "parent@example.org", "parent123")
        return activity
    }

    @Test
    fun listsTheOtherMembersWithTheirRolesAndGoesBack() {
        val activity = signedIn()
        val view = ThreadScreens.open(activity, R.id.messagesThreadMembersFragment, "71")
        val list = view.findViewById<RecyclerView>(R.id.contentContainer)
        // Waits on the row count rather than on a text, so that exactly two rows are bound before
        // rows reads them.
        idleUntil { list.childCount == 2 }

        assertEquals(listOf(listOf("Nora Nash", "Guest"), listOf("Terry Tran", "Teacher")), rows(list))

        // tapUp finds the toolbar's single ImageButton child, the up button, and clicks it; a
        // toolbar with no such child or with several fails there.
        ThreadScreens.tapUp(view.findViewById(R.id.toolbar))
        // Waits only until the members screen is gone, then asserts the exact destination, so
        // landing anywhere else fails the assert instead of timing out.
        idleUntil { activity.navController.currentDestination?.id != R.id.messagesThreadMembersFragment }
        assertEquals(R.id.roomsEntryFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aThreadTheServerDoesNotHoldListsNoMembers() {
        val activity = signedIn()
        val view = ThreadScreens.open(activity, R.id.messagesThreadMembersFragment, "999")
        // An empty list gives no row to wait for, so the main looper is drained once and the child
        // count is read straight after.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(0, view.findViewById<RecyclerView>(R.id.contentContainer).childCount)
    }
}
