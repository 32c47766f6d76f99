package com.branelor.media.sytalix.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * A Forms V2 form from the list as the parent: Submit with the required answer missing marks it and
 * stays; with it typed and a file chosen (which opens in the web page screen), the answers (the file by its
 * upload id) reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class FormV2DetailsTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun shown(view: View?): Boolean = view != null && view.isShown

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
        activity.findViewById<ViewGroup>(R.id.rvFormsList).getChildAt(0).performClick()
        settle { (activity.findViewById<ViewGroup>(R.id.questions)?.childCount ?: 0) == 2 }
        assertEquals("Field trip permission", activity.findViewById<TextView>(R.id.tvFormTitle).text.toString())
        val questions = activity.findViewById<ViewGroup>(R.id.questions)

        activity.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(shown(questions.getChildAt(0).findViewById(R.id.tvQuestionError)))
        assertEquals(R.id.formV2DetailsFragment, activity.navController.currentDestination?.id)

        questions.getChildAt(0).findViewById<EditText>(R.id.etAnswer).setText("555 0100")
        questions.getChildAt(1).findViewById<View>(R.id.btnChooseFile).performClick()
        val slip = File.createTempFile("slip", ".pdf").apply { writeText("signed") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(slip)))
        settle { questions.getChildAt(1).findViewById<TextView>(R.id.tvFileName).text.isNotEmpty() }
        // The chosen file opens in the web page screen; back, the answers are still there.
        questions.getChildAt(1).findViewById<View>(R.id.tvFileName).performClick()
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        activity.navController.popBackStack()
        settle { (activity.findViewById<ViewGroup>(R.id.questions)?.childCount ?: 0) == 2 }
        assertEquals(slip.name, activity.findViewById<ViewGroup>(R.id.questions).getChildAt(1).findViewById<TextView>(R.id.tvFileName).text.toString())
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        settle { activity.navController.currentDestination?.id == R.id.formsV2ListFragment }

        val answers = server.store().all("forms_v2_responses").single().getAsJsonArray("answers").map { it as JsonObject }
        assertEquals("555 0100", answers[0].get("text").asString)
        assertEquals(slip.name, server.store().get("uploads", answers[1].get("file_id").asString).get("file_name").asString)
    }
}
