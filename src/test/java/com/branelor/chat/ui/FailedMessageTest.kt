/*
 * Tests a message that fails while the StubServer is unreachable, then its failure sheet, which is
 * opened by tapping the failed row. sentBodies reads the bodies the server stored for thread 70
 * under the store's lock, telling messages that reached the server from ones only shown.
 * Reachability is switched between steps. The ordering matters: the second message is deleted
 * while still offline, and only then is the server brought back.
 */
package com.branelor.chat.ui

import androidx.test.core.app.ApplicationProvider
import com.branelor.app.application.BlackHatApplication
import com.branelor.chat.ui.MessageScreens.until
import com.branelor.chat.ui.MessageScreens.messages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A message sent without a connection fails; tapped, it can be sent again or deleted. */
@RunWith(RobolectricTestRunner::class)
class FailedMessageTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The store's lock is held because the stub server writes to it from its own threads.
     */
    private fun sentBodies() = synchronized(server.store()) {
        server.store().where("messages", "thread_id", "70").map { it.get("body").asString }
    }

    @Test
    fun aFailedMessageIsResentOrDeleted() {
        val activity = MessageScreens.openThread()
        // Cut off only after the thread has loaded, so only sending fails.
        server.setReachable(false)
        MessageScreens.send(activity, "Is the bus at eight?")
        until("the message failed") { "Not sent. Tap to try again." in messages(activity) }

        // Still no connection: resending fails again and says why.
        MessageScreens.row(activity, "Is the bus at eight?").performClick()
        // The failure sheet is looked up on the thread screen by its tag, and waited for until its
        // view exists.
        MessageScreens.tapIn(MessageScreens.sheet(activity, "MessageFailedBottomSheetDialog"), "Resend")
        // The reason appears in the activity's window (as a snackbar), so the whole window is
        // searched, not just the list.
        until("no connection is said") { "Check your internet connection and try again." in MessageScreens.shown(activity) }
        // The row is expected to return to its failed status after the second failure.
        until("the message failed") { "Not sent. Tap to try again." in messages(activity) }

        server.setReachable(true)
        MessageScreens.row(activity, "Is the bus at eight?").performClick()
        MessageScreens.tapIn(MessageScreens.sheet(activity, "MessageFailedBottomSheetDialog"), "Resend")
        // Both must hold: the server stored the body and the row lost its failed status.
        until("the message was sent") { "Is the bus at eight?" in sentBodies() && "Not sent. Tap to try again." !in messages(activity) }
        // The resent body is expected to be the newest one stored for the thread.
        assertEquals("Is the bus at eight?", sentBodies().last())

        // Another one fails and is deleted (before the network is back, when the thread's sync would send it):
        // it leaves the thread and never reaches the server.
        server.setReachable(false)
        // Sent while unreachable again, so it fails like the first.
        MessageScreens.send(activity, "Never mind.")
        until("the message failed") { "Not sent. Tap to try again." in messages(activity) }
        MessageScreens.row(activity, "Never mind.").performClick()
        MessageScreens.tapIn(MessageScreens.sheet(activity, "MessageFailedBottomSheetDialog"), "Delete")
        // Deleting takes the row out of the list while the server is still unreachable.
        until("the failed message left the thread") { "Never mind." !in messages(activity) }
        // Reconnecting afterwards checks that the deleted message is neither resent nor shown
        // again.
        server.setReachable(true)
        assertFalse(messages(activity).toString(), "Never mind." in messages(activity))
        assertFalse("Never mind." in sentBodies())
        // The message sent earlier stays in the thread.
        assertTrue(messages(activity).contains("Is the bus at eight?"))
    }
}
