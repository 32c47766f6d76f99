/*
 * Tests the details screen opened from a message's Info action: who the message went to and who
 * has seen it. details taps the row, waits until Info becomes visible in it, taps Info and returns
 * the MessagesThreadDetailsFragment. Each check polls that screen's texts. The steps run in order:
 * a seeded message with both lists, folding the sent list, going back, a new message with only a
 * sent list, then the server made unreachable for the error.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.chat.ui.MessageScreens.until
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A sent message's Info opens who it was sent to and who of them has seen it. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailsTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Taps the user's message showing [text], then its Info, and returns what the details show. */
    private fun details(activity: MainActivity, text: String): MessagesThreadDetailsFragment {
        MessageScreens.row(activity, text).performClick()
        // The row is fetched again on every poll, and viewShowing skips views that are not
        // visible, so this waits for Info to actually show.
        until("Info shows") { MessageScreens.viewShowing(MessageScreens.row(activity, text), "Info") != null }
        MessageScreens.viewShowing(MessageScreens.row(activity, text), "Info")!!.performClick()
        until("the details open") { MessageScreens.screen(activity) is MessagesThreadDetailsFragment }
        return MessageScreens.screen(activity) as MessagesThreadDetailsFragment
    }

    @Test
    fun showsWhoAMessageWasSentToAndWhoHasSeenIt() {
        val activity = MessageScreens.openThread()
        val lunch = "Hello, will Sam need a packed lunch on Friday?"
        val first = details(activity, lunch)
        until("Terry got it and has seen it") {
            UiSteps.texts(first.requireView()).let {
                // Texts come in layout order: the message first, and everything from the "Sent to"
                // heading on must be exactly the two headed lists, each with one address and role.
                it.first() == lunch && it.dropWhile { t -> t != "Sent to" } == listOf("Sent to", "teacher@example.org", "Staff", "Seen by", "teacher@example.org", "Staff")
            }
        }
        // The eye folds away who it was sent to.
        first.requireView().findViewById<View>(R.id.iconView).performClick()
        // Folding keeps the "Sent to" heading and hides only the list below it.
        until("the sent list is folded") { "Sent to" in UiSteps.texts(first.requireView()) && first.requireView().findViewById<View>(R.id.rvSent).visibility == View.GONE }
        // Back should return to the thread screen that opened the details.
        activity.onBackPressedDispatcher.onBackPressed()
        until("back in the thread") { MessageScreens.screen(activity) is MessagesThreadFragment }

        // A new message: sent to Terry, seen by no one yet (no seen list).
        MessageScreens.send(activity, "See you on Friday.")
        // "Sending…" disappearing marks the message as delivered, so its details exist on the
        // server.
        until("sent") { "See you on Friday." in MessageScreens.messages(activity) && "Sending…" !in MessageScreens.messages(activity) }
        val second = details(activity, "See you on Friday.")
        until("sent to Terry") { "teacher@example.org" in UiSteps.texts(second.requireView()) }
        // The texts double as the failure message.
        assertFalse(UiSteps.texts(second.requireView()).toString(), "Seen by" in UiSteps.texts(second.requireView()))
        // With no one having seen it, the whole seen card is hidden, not just left empty.
        assertEquals(View.GONE, second.requireView().findViewById<View>(R.id.seenCard).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        until("back in the thread") { MessageScreens.screen(activity) is MessagesThreadFragment }

        // Without a connection the details say they couldn't be read.
        server.setReachable(false)
        // The returned screen is unused: the details still open, and the error is then looked for
        // across the window.
        details(activity, lunch)
        until("the details say so") { "The message details couldn't be loaded." in MessageScreens.shown(activity) }
    }
}
