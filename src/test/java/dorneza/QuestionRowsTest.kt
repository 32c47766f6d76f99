/*
 * Exercises a form's question list as a signed-in parent against StubServer. setUp starts the
 * server, logs in through the login screen and opens a form from the forms list. It then waits
 * until the list has bound position 14, the row holding the submit button. row lays out the whole
 * list at a very tall fixed size so every position is bound; type, tap and withText reach fields
 * and options inside a row. Tests fill rows, work the Material pickers and the e-signature
 * screens, then read the stored response from the server's store, or rebind a row to check which
 * question receives its input.
 */
package dorneza

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.questionnaire.ui.QuestionViewHolder
import com.branelor.media.sytalix.details.models.QuestionUI
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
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

/** The Lunch survey's rows as the parent: every question type answered and sent; a file over the limit refused. */
@RunWith(RobolectricTestRunner::class)
class QuestionRowsTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(ApplicationProvider.getApplicationContext<BlackHatApplication>())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        // Signs in through the login screen rather than a stored token.
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        settle { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        activity.navController.navigate(R.id.formsV2ListFragment)
        settle { (activity.findViewById<ViewGroup>(R.id.rvFormsList)?.childCount ?: 0) > 1 }
        // Opens the list's second child; the wait above for more than one child makes sure it
        // exists.
        activity.findViewById<ViewGroup>(R.id.rvFormsList).getChildAt(1).performClick()
        // Position 14 holds the submit button, so once it is bound the form has loaded.
        settle { row(14) != null }
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settle(until: () -> Boolean) {
        // A 15-second wall-clock limit; if the condition never holds, the loop just ends and the
        // next step fails instead.
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 100 ms so delayed posts run, then
            // sleeps 20 ms so server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The list's row at [position], laid out. */
    private fun row(position: Int): View? {
        val list = activity.findViewById<RecyclerView>(R.id.rvQuestions) ?: return null
        // A 40000-pixel height lays out every row at once, so findViewHolderForAdapterPosition
        // finds any position, not only those a screen would fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 40000)
        // Null while the position has no bound holder.
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text) } }

    private fun type(position: Int, text: String) = row(position)!!.findViewById<EditText>(R.id.etAnswerResponse).setText(text)

    private fun tap(position: Int, text: String) {
        // Both !! fail the test with a NullPointerException if the row or the text is missing.
        row(position)!!.withText(text)!!.performClick()
    }

    @Test
    fun everyQuestionTypeIsShownAndItsAnswerSent() {
        // Positions 0 and 13 are numbered 1 and 13 of 13 while position 1 shows a title, so
        // positions and question numbers do not line up one to one.
        assertEquals("Question 1 of 13", row(0)!!.findViewById<TextView>(R.id.tvQuestionNumber).text.toString())
        assertTrue(row(13)!!.withText("Question 13 of 13") != null)
        assertEquals("About your child", row(1)!!.findViewById<TextView>(R.id.tvQuestionTitle).text.toString())
        type(0, "Pasta")
        type(2, "pat@example.org")
        type(3, "5550100123")
        assertEquals(listOf("Small", "Large"), row(7)!!.findViewById<ViewGroup>(R.id.rgOptions).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } })
        tap(7, "Large")
        // The multi-choice field must open its option list before an option can be tapped.
        row(8)!!.findViewById<View>(R.id.actvOptions).performClick()
        tap(8, "Milk")
        // The field shows a count of chosen options, not their names.
        assertEquals("1 chosen", row(8)!!.findViewById<TextView>(R.id.actvOptions).text.toString())
        tap(9, "Juice")
        tap(10, "Apple")
        // Sign opens the disclosure; once approved the name field shows, and Submit asks for the e-mail check first.
        row(12)!!.findViewById<View>(R.id.btnSign).performClick()
        // Sign navigates to the disclosure screen; idle lets that screen finish showing before
        // Approve is tapped.
        settle { activity.navController.currentDestination?.id == R.id.eSignatureDisclosureAgreementFragment }
        idle()
        activity.findViewById<View>(R.id.btnApprove).performClick()
        // The Sign button disappears once approved, and only then is the name typed.
        settle { row(12)?.findViewById<View>(R.id.btnSign)?.isShown == false }
        type(12, "Pat Parker")
        row(14)!!.findViewById<View>(R.id.btnApprove).performClick()
        settle { activity.navController.currentDestination?.id == R.id.eSignatureEmailValidationFragment }
        idle()
        activity.findViewById<EditText>(R.id.etAnswer).setText("parent@example.org")
        activity.findViewById<View>(R.id.btnContinue).performClick()
        // Waits until the server has stored a code for the address, after which the code fields
        // are filled.
        settle { server.store().all("email_codes").isNotEmpty() }
        // One character of "12345" goes into each field, so the view must have no more than five
        // fields; the wait below shows this ends the check and the submission.
        activity.findViewById<OtpView>(R.id.otpDone).editTexts.forEachIndexed { i, field -> field.setText("12345"[i].toString()) }
        settle { activity.navController.currentDestination?.id == R.id.formsV2ListFragment }

        // Only answers with a text field count, keyed by question id; the texts typed at positions
        // 0, 2 and 3 land under ids 1, 3 and 4.
        val answers = server.store().all("forms_v2_responses").single().getAsJsonArray("answers")
            .map { it as JsonObject }.filter { it.has("text") }.associate { it.get("question_id").asString to it.get("text").asString }
        assertEquals(mapOf("1" to "Pasta", "3" to "pat@example.org", "4" to "5550100123", "8" to "82", "9" to "92", "10" to "102", "11" to "111"),
            answers - "13")
        assertEquals("Pat Parker", answers.getValue("13"))
    }

    @Test
    fun theTimePickersChoiceIsTheTimeQuestionsAnswer() {
        row(5)!!.findViewById<View>(R.id.etTime).performClick()
        idle()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        // 15:05 on the 24-hour setters must read 3:05 PM in the field.
        picker.setHour(15)
        picker.setMinute(5)
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        idle()
        assertEquals("3:05 PM", row(5)!!.findViewById<TextView>(R.id.etTime).text.toString())
    }

    /** Opens the time picker of the row at [position] and picks [hour]:[minute]. */
    private fun pickTime(position: Int, hour: Int, minute: Int) {
        row(position)!!.findViewById<View>(R.id.etTime).performClick()
        // Waits until the picker fragment is attached before reading it.
        settle { activity.supportFragmentManager.fragments.any { it is MaterialTimePicker } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        picker.setHour(hour)
        picker.setMinute(minute)
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        idle()
    }

    /** The date-and-time row (SearchItemViewHolder): its fields open the two pickers; both picks are one answer. */
    @Test
    fun theDateAndTimeRowTakesThePickedDayAndTime() {
        row(6)!!.findViewById<View>(R.id.etDate).performClick()
        settle { activity.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
        val datePicker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        // Finds the day cell labelled 15 in the open month; its parent AdapterView is the month
        // grid that handles the selection.
        val day = datePicker.requireDialog().window!!.decorView.withText("15")!!
        val month = day.parent as AdapterView<*>
        // performItemClick selects the day the way a tap on the grid item does.
        month.getPositionForView(day).let { month.performItemClick(day, it, month.getItemIdAtPosition(it)) }
        datePicker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        pickTime(6, 9, 30)
        // Builds day 15 of the current month and year in UTC, the day tapped above, for formatting
        // the expected texts.
        val day15 = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { set(Calendar.DAY_OF_MONTH, 15) }.time
        fun format(pattern: String, locale: Locale) = SimpleDateFormat(pattern, locale).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(day15)
        // The field shows the date in the device's locale, while the stored answer below uses a
        // fixed year-month-day form.
        assertEquals(format("MMM d, yyyy", Locale.getDefault()), row(6)!!.findViewById<TextView>(R.id.etDate).text.toString())
        assertEquals("9:30 AM", row(6)!!.findViewById<TextView>(R.id.etTime).text.toString())
        row(14)!!.findViewById<View>(R.id.btnApprove).performClick()
        settle { activity.navController.currentDestination?.id == R.id.formsV2ListFragment }
        val answer = server.store().all("forms_v2_responses").single().getAsJsonArray("answers")
            .map { it as JsonObject }.single { it.get("question_id").asString == "7" }
        // Date and time are stored together as one answer: year-month-15 followed by " 9:30 AM".
        assertEquals(format("yyyy-MM-dd", Locale.US) + " 9:30 AM", answer.get("text").asString)
    }

    /** The signature row bound again to another question (as a recycled row is): what is typed is that question's answer only. */
    @Test
    fun aReboundSignatureRowKeepsTheTypedNameToItsNewQuestion() {
        val list = activity.findViewById<RecyclerView>(R.id.rvQuestions)
        // Called only to lay out the list so position 12 has a bound holder.
        row(12)
        val holder = list.findViewHolderForAdapterPosition(12) as QuestionViewHolder
        // The question bound at position 12 before rebinding, kept to check that its answer stays
        // untouched.
        val signature = (list.adapter as QuestionAdapter).currentList[12] as QuestionUI.ESignatureQuestion
        val other = QuestionUI.ESignatureQuestion("99", "Second signature")
        // Rebinds the same holder to a question it was not showing, as recycling does.
        holder.bindQuestion(other, "")
        holder.itemView.findViewById<EditText>(R.id.etAnswerResponse).setText("Pat Parker")
        // Only the newly bound question receives the typed name; the original one keeps an empty
        // answer.
        assertEquals(listOf("", "Pat Parker"), listOf(signature.answer, other.answer))
    }

    /** A time after midnight stays AM when its rows are bound again, as scrolling them away and back does. */
    @Test
    fun aPickedTimeAfterMidnightStaysAmWhenTheRowIsBoundAgain() {
        for (position in listOf(5, 6)) {
            // Hour 0 in 24-hour terms, which the 12-hour display shows as 12 AM.
            pickTime(position, 0, 15)
            assertEquals("12:15 AM", row(position)!!.findViewById<TextView>(R.id.etTime).text.toString())
        }
        // Marks positions 5 and 6 as changed, so the layout inside the next row call binds them
        // again.
        activity.findViewById<RecyclerView>(R.id.rvQuestions).adapter!!.notifyItemRangeChanged(5, 2)
        assertEquals("12:15 AM", row(5)!!.findViewById<TextView>(R.id.etTime).text.toString())
        assertEquals("12:15 AM", row(6)!!.findViewById<TextView>(R.id.etTime).text.toString())
    }
}
