/*
 * Runs MainActivity against StubServer, signed in with a token the server issues. It checks the
 * assignment screens through what the window shows and what the server stored. open starts the
 * activity, waits for the first menu fragment, then navigates to a destination with its arguments;
 * current reads the fragment the nav host shows. texts keeps advancing the main looper, laying out
 * the whole window and gathering visible text until a condition holds, since the server answers on
 * other threads. Server state is read back through store() to confirm what a tap sent.
 */
package com.branelor.submit.assignment

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.ui.models.AttachmentUI
import org.junit.After
import org.junit.Assert.assertEquals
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
 * As the seeded parent, on the stand-in server: turning work in and taking it back, the
 * file-required rule, the graded "Science poster" (assignment 43) and its submission history, and
 * the Google Classroom preview of an assignment handed in the arguments.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port; pointTheAppHere then aims the app at it.
        server = StubServer.start(0)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        server.pointTheAppHere(app)
        // The token is saved with commit, which writes before returning, so the activity launched
        // in each test already finds it under auth_jwt.
        val token = server.auth().issue("100").get("access_token").asString
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auth_jwt", token).commit()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun workIsTurnedInTakenBackAndLeavingWithChangesAsksFirst() {
        val activity = open(R.id.submitAssignmentFragment, bundleOf("assignmentId" to "40"))
        val submit = activity.current() as SubmitAssignmentFragment
        // Waits for the assignment's title, so the screen has loaded before anything is typed.
        texts(activity) { "Reading log" in it }
        submit.binding!!.inputView.setText("It was about a storm.")
        submit.binding!!.bCreate.performClick()
        // Waiting for "Unsubmit" confirms the button turned into its take-back form, and the
        // turned-in line must be showing at that same moment.
        assertTrue("Turned in to Terry Tran" in texts(activity) { "Unsubmit" in it })
        val stored = server.store().where("submissions", "assignment_id", "40").single()
        // The stored row holds the flag and the typed text, nested under content.content.
        assertTrue(stored.get("turned_in").asBoolean && stored.getAsJsonObject("content").get("content").asString == "It was about a storm.")

        submit.binding!!.bCreate.performClick()
        texts(activity) { "Turn in" in it }
        // stored is the object fetched before the second tap, so this holds only if the store
        // changes that row in place.
        assertFalse(stored.get("turned_in").asBoolean)
        submit.binding!!.inputView.setText("It was about a big storm.")
        // With the text edited after taking the work back, the back action shows a dialog rather
        // than leaving at once.
        submit.viewModel.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anAssignmentThatNeedsAFileIsNotTurnedInWithoutOne() {
        val activity = open(R.id.submitAssignmentFragment, bundleOf("assignmentId" to "44"))
        val submit = activity.current() as SubmitAssignmentFragment
        texts(activity) { "Leaf collage" in it }
        submit.binding!!.inputView.setText("Five leaves.")
        submit.binding!!.bCreate.performClick()
        texts(activity) { "Attach a file before turning in." in it }
        // No submissions row exists for 44, so the refusal happened before anything was stored.
        assertTrue(server.store().where("submissions", "assignment_id", "44").isEmpty())
    }

    @Test
    fun theHistoryListsEachEntryWithItsStatusAndGrade() {
        val activity = open(R.id.viewAssignmentFragment, bundleOf("assignmentId" to "43"))
        val view = activity.current() as ViewAssignmentFragment
        texts(activity) { "Submission history" in it }
        view.binding!!.historyButton.performClick()
        val shown = texts(activity) { "Updated" in it }
        // The history button moved navigation to the history screen.
        assertTrue(activity.current() is SubmissionHistoryFragment)
        // The entries in order, the grade on the graded and returned ones; an unknown status reads
        // "Updated"; each row's chip "Turned in" shows, as the work was turned in after the last edit.
        assertEquals(
            listOf("Turned in", "Turned in", "Graded", "18/20 points", "Turned in", "Grade returned", "18/20 points", "Turned in", "Updated", "Turned in"),
            shown.filter { it in setOf("Turned in", "Graded", "Grade returned", "Updated") || it.endsWith("points") },
        )
        assertTrue("Sam Parker turned in the poster" in shown && "water-cycle-poster.png" in shown)
    }

    @Test
    fun thePreviewShowsTheDueDateOnlyWhenItHasDateAndTime() {
        // Positional arguments; the final "5:00 PM" is the due time that the copy below clears.
        val assignment = AssignmentUI("Bring a leaf.", "Dec 20", "Leaf hunt", "Science", listOf(AttachmentUI(id = "a", fileName = "leaves.pdf")), "5:00 PM")
        val activity = open(R.id.previewGoogleClassroomFragment, bundleOf("assignment" to assignment))
        val shown = texts(activity) { "Leaf hunt" in it }
        assertTrue(listOf("Due Dec 20 at 5:00 PM", "Bring a leaf.", "leaves.pdf").all { it in shown })

        val undated = open(R.id.previewGoogleClassroomFragment, bundleOf("assignment" to assignment.copy(dueTimeFormatted = "", attachments = emptyList())))
        val shownUndated = texts(undated) { "Leaf hunt" in it }
        // With an empty due time the due line is left out entirely, and with no attachments no
        // file name shows.
        assertFalse(shownUndated.any { it.startsWith("Due ") } || "leaves.pdf" in shownUndated)
    }

    private fun open(destination: Int, args: android.os.Bundle): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A signed-in start lands on the rooms menu first.
        texts(activity) { activity.current()?.javaClass?.simpleName == "VelvoRioFragment" }
        activity.navController.navigate(destination, args)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Null until the nav host is the primary navigation fragment and has a current destination
     * fragment.
     */
    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    /** The texts the window shows once [done] holds for them (the server answers on other threads). */
    private fun texts(activity: MainActivity, done: (List<String>) -> Boolean): List<String> {
        // Up to 500 rounds, each advancing the looper clock 50 ms and sleeping 20 ms, before
        // giving up with "Timed out".
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            val root: View? = activity.window.decorView
            val shown = mutableListOf<String>()
            if (root != null) {
                // A 1000 by 4000 layout gives tall content room to be laid out, so its text is
                // collected too.
                root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1000, 4000)
                collect(root, shown)
            }
            if (done(shown)) return shown
            Thread.sleep(20)
        }
        throw AssertionError("Timed out")
    }

    private fun collect(view: View, out: MutableList<String>) {
        // Skips invisible and gone views along with their whole subtree, so hidden text never
        // counts.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) out += view.text.toString()
        // Depth-first in child order, so the list follows view-tree order, which the history
        // assertion compares against.
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
