/*
 * Drives the app under Robolectric against a local stub server: it signs in through the login
 * form, opens the first form of the Forms V2 list and presses Submit twice. The first Submit,
 * before anything is answered, must show the error on the first question's row and stay on the
 * details screen. The second comes after text is typed and a temp PDF is handed back through the
 * attachments sheet's document picker, and it must return to the list and leave exactly one stored
 * response. Every UI step polls the main looper with settle until its own condition holds before
 * the next step runs.
 */
package com.branelor.media.sytalix.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.gson.JsonObject
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * A Forms V2 form from the list as the parent: Submit with the required answer missing marks it and
 * stays; with it typed and a file chosen, the answers (the file by its upload id) reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class FormV2DetailsTest {
    /**
     * Started in setUp and stopped in tearDown around each test, so no stored response carries
     * over between tests.
     */
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Started and pointed at before the activity is built, so the app's first requests already
        // reach this server.
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each round advances the main looper's clock by 100 ms, which also runs delayed posts, then
     * sleeps 20 ms so the server and network threads can progress. After 15 s it returns without
     * failing, so the next assertion reports the problem.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The list's row at [position], laid out. */
    private fun row(activity: MainActivity, position: Int): View? {
        // Null until the questions list is inflated, which keeps settle polling.
        val list = activity.findViewById<RecyclerView>(R.id.rvQuestions) ?: return null
        // Forces a layout at a fixed 1000×4000 px so the RecyclerView binds and attaches rows up
        // to position 2. Otherwise findViewHolderForAdapterPosition can stay null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // Null when no view holder is bound at that position yet.
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun requiredAnswerIsCheckedThenAnswersAndFileAreSent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        settle { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        activity.navController.navigate(R.id.formsV2ListFragment)
        settle { (activity.findViewById<ViewGroup>(R.id.rvFormsList)?.childCount ?: 0) > 0 }
        // The first child of the forms list is the form under test, and clicking it opens the
        // details screen.
        activity.findViewById<ViewGroup>(R.id.rvFormsList).getChildAt(0).performClick()
        // Row 2 holds the Submit button (btnApprove), row 0 the text question and row 1 the file
        // question.
        settle { row(activity, 2) != null }
        assertEquals("Permission for the museum visit on Friday.", activity.findViewById<TextView>(R.id.formDescription).text.toString())

        // Submit with nothing answered yet.
        row(activity, 2)!!.findViewById<View>(R.id.btnApprove).performClick()
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window.
        settle { row(activity, 0)?.findViewById<View>(R.id.layoutAnswerError)?.isShown == true }
        assertTrue(row(activity, 0)!!.findViewById<View>(R.id.layoutAnswerError).isShown)
        // Still on the details screen, because a failed required check must not navigate away.
        assertEquals(R.id.formV2DetailsFragment, activity.navController.currentDestination?.id)

        row(activity, 0)!!.findViewById<EditText>(R.id.etAnswerResponse).setText("555 0100")
        // Choose file opens the attachments sheet; its Documents hands the picked file to the question.
        row(activity, 1)!!.findViewById<View>(R.id.btnChooseFile).performClick()
        // The sheet is searched among the children of each top-level fragment, one level deep. It
        // is looked up again on each call because it is only added after the click.
        fun sheet() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.branelor.attachments.AttachmentsBottomSheetDialog>().firstOrNull()?.view
        settle { sheet()?.findViewById<View>(R.id.bDocument) != null }
        // The Documents button starts an activity for result, which Robolectric records instead of
        // launching.
        sheet()!!.findViewById<View>(R.id.bDocument).performClick()
        // A real temp file with content, so the picked URI points at something readable.
        val slip = File.createTempFile("slip", ".pdf").apply { writeText("signed") }
        // The URI goes both into data and into the single ClipData item, so the result carries it
        // whichever way a picker result is read.
        val picked = Intent().setData(Uri.fromFile(slip)).apply { clipData = android.content.ClipData.newRawUri(slip.name, data) }
        // Answers the recorded request with RESULT_OK and the picked file, as a document picker
        // would. Passing the recorded intent back lets Robolectric match its request code.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // The file question shows the temp file's name once the app has taken the pick.
        settle { row(activity, 1)?.findViewById<TextView>(R.id.attachmentFileName)?.text?.toString() == slip.name }
        row(activity, 2)!!.findViewById<View>(R.id.btnApprove).performClick()
        // Returning to the list is the sign that the submit succeeded.
        settle { activity.navController.currentDestination?.id == R.id.formsV2ListFragment }

        assertEquals("Form submitted", ShadowToast.getTextOfLatestToast())
        // single() also proves that exactly one response was stored, so the failed first Submit
        // sent nothing.
        val answers = server.store().all("forms_v2_responses").single().getAsJsonArray("answers").map { it as JsonObject }
        assertEquals("555 0100", answers[0].get("text").asString)
        // The file answer holds only an upload id, so it is resolved in the server's uploads to
        // check the stored file name.
        assertEquals(slip.name, server.store().get("uploads", answers[1].get("file_id").asString).get("file_name").asString)
    }
}
