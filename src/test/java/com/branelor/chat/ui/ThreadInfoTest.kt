/*
 * Opens a thread's info screen directly by id and checks what it shows against the stub server's
 * threads. Thread 70 shows its files and no members card. Thread 71 lists its other members and no
 * files card. The translate switch writes the parent's id into the thread's translate_for array on
 * the server. The test then pops the back stack and opens the screen again, which shows the saved
 * setting.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import com.branelor.chat.ui.ThreadScreens.rows
import com.google.android.material.switchmaterial.SwitchMaterial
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

/**
 * A thread's info screen: its type, the members of a group thread, the translate switch (saved on
 * the server) and the files sent in it, whose "see all" opens the attachments list.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadInfoTest {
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

    private fun translatedFor(threadId: String, userId: String) = synchronized(server.store()) {
        // True only when translate_for exists and holds userId. A missing array gives null, which
        // == true turns into false.
        server.store().get("threads", threadId).getAsJsonArray("translate_for")?.any { it.asString == userId } == true
    }

    @Test
    fun showsTheFilesAndKeepsTheTranslateSettingOnTheServer() {
        val activity = signedIn()
        // var because the screen is opened twice, and the second view replaces the first.
        var view = ThreadScreens.open(activity, R.id.threadInfoFragment, "70")
        idleUntil { "museum-map.png" in texts(view) }

        val shown = texts(view)
        assertTrue(shown.toString(), shown.containsAll(listOf("Conversation info", "Group", "Translate messages", "Attachments", "See all")))
        // Only each row's first text, the file name, is compared.
        assertEquals(listOf("museum-map.png", "permission-slip.pdf"), rows(view.findViewById<RecyclerView>(R.id.attachmentsList2)).map { it.first() })
        // isShown is false when the card or any of its ancestors is not visible.
        assertFalse("a thread of two shows no members card", view.findViewById<View>(R.id.recipientsCard).isShown)

        val translate = view.findViewById<SwitchMaterial>(R.id.readFilterSwitch)
        assertFalse(translate.isChecked)
        // Switching on must store user 100, the signed-in parent, in thread 70's translate_for.
        translate.performClick()
        idleUntil { translatedFor("70", "100") }
        assertTrue(translatedFor("70", "100"))

        // Popping and navigating again builds a fresh info screen, whose switch must then be set
        // from the saved value.
        activity.navController.popBackStack()
        view = ThreadScreens.open(activity, R.id.threadInfoFragment, "70")
        idleUntil { view.findViewById<SwitchMaterial>(R.id.readFilterSwitch).isChecked }
        assertTrue("the saved setting shows again", view.findViewById<SwitchMaterial>(R.id.readFilterSwitch).isChecked)

        // userInfoText acts as the "See all" link, and it passes the same thread id on to the
        // attachments screen.
        view.findViewById<View>(R.id.userInfoText).performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.messagesThreadAttachmentsFragment }
        assertEquals("70", activity.navController.currentBackStackEntry?.arguments?.getString("threadId"))
    }

    @Test
    fun aGroupThreadListsItsOtherMembersAndNoFilesCard() {
        val activity = signedIn()
        val view = ThreadScreens.open(activity, R.id.threadInfoFragment, "71")
        idleUntil { "Nora Nash" in texts(view) }

        // Each row is a name and a role. Terry Tran comes before Nora Nash here, the reverse of
        // the order on the members screen for the same thread.
        assertEquals(listOf(listOf("Terry Tran", "Teacher"), listOf("Nora Nash", "Guest")),
            rows(view.findViewById(R.id.recipientsList)))
        assertTrue("the signed-in parent is not listed", "Pat Parker" !in texts(view))
        // The member count text matches the two rows listed.
        assertTrue(texts(view).toString(), "2 members" in texts(view))
        assertFalse("no files were sent in the thread", view.findViewById<View>(R.id.attachmentsCard).isShown)
    }
}
