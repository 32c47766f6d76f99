/*
 * Exercises the thread screen end to end against the stub server. The parent signs in and opens
 * Class 3A's Messages, then either opens the thread with Terry Tran or starts a new thread with a
 * member found by search. send puts text in the message field and dispatches a down and an up
 * touch at the field's trailing edge, where the send icon sits. Results are checked both on screen
 * and in the stub's store. Every store read holds the store's lock, as sentBodies does.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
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

/** A thread opened from the class's list shows its messages, and a message typed and sent joins them. */
@RunWith(RobolectricTestRunner::class)
class MessagesThreadTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the thread with Terry Tran from Class 3A's messages. */
    private fun openThread(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        // A lambda, so each call looks up the list the activity shows at that moment.
        val threads = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        idleUntil { "Terry Tran" in texts(threads()) }
        UiSteps.rowShowing(threads(), "Terry Tran").performClick()
        // Waits until a known message of thread 70 is bound, so every test starts with the thread
        // loaded.
        idleUntil { "Yes please, the museum has no cafe." in texts(activity.findViewById(R.id.messagesRecyclerView)) }
        return activity
    }

    /** Types [text] and touches the send icon at the field's end. */
    private fun send(activity: MainActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.messageInput)
        field.setText(text)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The touch x is the width minus the end padding minus 1. For a field 400 px wide with
            // 16 px end padding, that is x = 383, just inside the padding edge, at half the
            // height. Both events carry the same timestamp.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.width - field.paddingEnd - 1f, field.height / 2f, 0))
        }
    }

    /**
     * Maps thread 70's stored messages to their body strings.
     */
    private fun sentBodies() = synchronized(server.store()) {
        server.store().where("messages", "thread_id", "70").map { it.get("body").asString }
    }

    @Test
    fun showsTheThreadAndSendsATypedMessage() {
        val activity = openThread()
        val messages = { texts(activity.findViewById(R.id.messagesRecyclerView)) }
        assertTrue(messages().toString(), messages().containsAll(listOf("Terry Tran", "You", "Hello, will Sam need a packed lunch on Friday?")))

        // The count before sending, so that the blank send below can be checked against exactly
        // one more.
        val before = sentBodies().size
        send(activity, "  Thank you, we will pack one. ")
        // The text was sent with surrounding spaces, and both the screen and the stored body hold
        // the trimmed form.
        idleUntil { "Thank you, we will pack one." in messages() }
        assertEquals("Thank you, we will pack one.", sentBodies().last())
        // After a successful send the field is cleared.
        assertEquals("", activity.findViewById<EditText>(R.id.messageInput).text.toString())

        // An empty text is not sent.
        send(activity, "   ")
        // The condition is already true, so this only gives idleUntil a single pass before the
        // store count is compared.
        idleUntil { true }
        assertEquals(before + 1, sentBodies().size)
    }

    @Test
    fun startsANewThreadWithAMemberFoundBySearch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.openSection(UiSteps.signIn(activity, "parent@example.org", "parent123"), "Class 3A", "Messages")
        // The action button is found only once the Messages screen is laid out.
        idleUntil { activity.findViewById<android.view.View>(R.id.actionButton) != null }
        activity.findViewById<android.view.View>(R.id.actionButton).performClick()
        val members = { activity.findViewById<RecyclerView>(R.id.rvGroupParticipants) }
        idleUntil { "Morgan Moss" in texts(members()) }
        assertTrue(texts(members()).toString(), texts(members()).containsAll(listOf("Sam Parker", "Student", "Terry Tran", "Staff")))

        // Two letters keep every member; three filter by name.
        activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewContacts).setQuery("mo", false)
        // idleFor moves the main looper's clock on one second, so work posted with a delay after
        // the query change runs before the list is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue("Terry Tran" in texts(members()))
        // The uppercase query still keeps Morgan Moss and drops Terry Tran, so the filter matches
        // names regardless of case.
        activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewContacts).setQuery("MOR", false)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        idleUntil { "Terry Tran" !in texts(members()) }
        // The click goes to the row's rowParent child rather than to the row view itself.
        UiSteps.rowShowing(members(), "Morgan Moss").findViewById<android.view.View>(R.id.rowParent).performClick()
        // A third thread in the store marks the new thread as created; the send below needs it to
        // exist.
        idleUntil { synchronized(server.store()) { server.store().all("threads").size == 3 } }

        send(activity, "Can you drive on Friday?")
        idleUntil { "Can you drive on Friday?" in texts(activity.findViewById(R.id.messagesRecyclerView)) }
        val thread = synchronized(server.store()) { server.store().all("threads").last() }
        // The ids are sorted because their stored order is not part of the check. 100 is the
        // signed-in parent, the same user id the translate and worker tests use for the parent.
        assertEquals(listOf("100", "104"), thread.getAsJsonArray("member_ids").map { it.asString }.sorted())
        // The new thread's class_id is "3", the class opened as Class 3A.
        assertEquals("3", thread.get("class_id").asString)
    }
}
