/*
 * Reports a message in thread 70 through its options sheet. It checks both the report form's rules
 * and what the stub server stores. MessageScreens supplies the open thread, the long-press options
 * sheet, the screen on show and the last toast, and until waits on a described condition. type
 * sets the text, sleeps past the form's length-check timer and idles the looper, so each check
 * reads an up-to-date Submit state. Stored reports are read from message 81's "reports" array
 * under the store's lock.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.chat.ui.MessageScreens.until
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

/** A message is reported with a reason and 5 to 5000 characters; the thread then says it was reported. */
@RunWith(RobolectricTestRunner::class)
class ReportMessageTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * The text used to find the row to long-press.
     */
    private val terrys = "Yes please, the museum has no cafe."

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun reports() = synchronized(server.store()) {
        // A message with no reports array yields an empty list through orEmpty, so "no report yet"
        // reads as size 0. The !! fails the test if message 81 is not in the store.
        server.store().find("messages", "81")!!.getAsJsonArray("reports")?.map { it.asJsonObject }.orEmpty()
    }

    /** Opens the report of Terry's message from its options. */
    private fun openReport(activity: MainActivity): ReportMessageFragment {
        MessageScreens.row(activity, terrys).performLongClick()
        // The options sheet is found by its fragment tag, and its "Report" entry is tapped.
        MessageScreens.tapIn(MessageScreens.sheet(activity, "MessageOptionsBottomSheetDialog"), "Report")
        until("the report screen opens") { MessageScreens.screen(activity) is ReportMessageFragment }
        return MessageScreens.screen(activity) as ReportMessageFragment
    }

    private fun type(report: ReportMessageFragment, text: String) {
        report.requireView().findViewById<EditText>(R.id.etReport).setText(text)
        // The length check runs on a timer 50 ms after each change.
        Thread.sleep(80)
        UiSteps.idleUntil { true }
    }

    private fun submit(report: ReportMessageFragment) = report.requireView().findViewById<TextView>(R.id.btnSubmit)

    @Test
    fun reportsAMessageAndGoesBackToTheThread() {
        val activity = MessageScreens.openThread()
        val report = openReport(activity)
        report.requireView().findViewById<android.widget.RadioButton>(R.id.radio_btn_bullying).performClick()
        type(report, "Rude words in class.")
        until("Report is enabled") { submit(report).isEnabled }
        // "Rude words in class." is 20 characters long, hence 20/5000.
        assertEquals("20/5000 characters", report.requireView().findViewById<TextView>(R.id.tvReportCharCount).text.toString())
        submit(report).performClick()

        until("back in the thread, which says so") {
            MessageScreens.screen(activity) is MessagesThreadFragment && "The message was reported." in MessageScreens.shown(activity)
        }
        // The bullying reason is stored as REASON_TYPE_BULLYING, and the typed text is stored as
        // reason.
        assertEquals(listOf("REASON_TYPE_BULLYING" to "Rude words in class."), reports().map { it["reason_type"].asString to it["reason"].asString })

        // A second report of the same message: the server has one already, and the report screen closes.
        val again = openReport(activity)
        again.requireView().findViewById<android.widget.RadioButton>(R.id.radio_btn_illegal).performClick()
        type(again, "Still rude.")
        until("Report is enabled") { submit(again).isEnabled }
        submit(again).performClick()
        until("the report screen closes") { MessageScreens.screen(activity) is MessagesThreadFragment }
        // The server refuses a second report, and the app shows its message as a toast.
        assertEquals("You have reported this message already.", MessageScreens.toast())
        assertEquals(1, reports().size)
    }

    @Test
    fun reportNeedsAReasonAndFiveToFiveThousandCharacters() {
        val activity = MessageScreens.openThread()
        val report = openReport(activity)
        // Words but no reason yet: Report stays off.
        type(report, "Rude words in class.")
        // Read at once, with no wait: without a reason, Submit must already be off after the
        // length check.
        assertFalse(submit(report).isEnabled)
        report.requireView().findViewById<android.widget.RadioButton>(R.id.radio_btn_inappropriate).performClick()
        until("a reason enables Report") { submit(report).isEnabled }
        // Four characters are too few, five are enough, 5000 the most.
        type(report, "Rude")
        until("four characters disable Report") { !submit(report).isEnabled }
        type(report, "x".repeat(5000))
        until("5000 characters enable Report") { submit(report).isEnabled }

        // Five characters that are mostly spaces: Report is on, but the report says what it needs and isn't sent.
        type(report, "   ok")
        until("Report is enabled") { submit(report).isEnabled }
        submit(report).performClick()
        // Three spaces plus "ok" count as five characters for enabling Submit, but the submit
        // itself is turned away with this toast.
        until("the report says what it needs") { MessageScreens.toast() == "Choose a reason and write 5 to 5000 characters." }
        assertTrue(reports().isEmpty())
        // After a refused submit, the report screen stays open and nothing is stored.
        assertTrue(MessageScreens.screen(activity) is ReportMessageFragment)
    }
}
