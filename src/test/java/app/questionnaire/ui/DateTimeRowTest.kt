package app.questionnaire.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The Lunch survey's date and time question (SearchItemViewHolder): its fields open the date and the
 * time picker, the picked day and time show in the row, and both reach the server as one answer.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeRowTest {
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

    private fun row(activity: MainActivity, position: Int): View? {
        val list = activity.findViewById<RecyclerView>(R.id.rvQuestions) ?: return null
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 6000)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The shown picker dialog's root. */
    private fun picker(activity: MainActivity): View? = activity.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView

    private fun shownText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownText(view.getChildAt(it), text) }
        else -> null
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Test
    fun pickedDayAndTimeShowAndAreSent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        settle { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        activity.navController.navigate(R.id.formsV2ListFragment)
        settle { (activity.findViewById<ViewGroup>(R.id.rvFormsList)?.childCount ?: 0) > 1 }
        activity.findViewById<ViewGroup>(R.id.rvFormsList).getChildAt(1).performClick()
        // Row 6 is "Tasting session" (the section at row 1 is a row too).
        settle { row(activity, 6) != null }
        assertEquals("Question 6 of 13", row(activity, 6)!!.findViewById<TextView>(R.id.tvQuestionNumber).text.toString())

        row(activity, 6)!!.findViewById<View>(R.id.etDate).performClick()
        settle { picker(activity)?.let { shownText(it, "15") } != null }
        val day = shownText(picker(activity)!!, "15")!!
        val month = day.parent as AdapterView<*>
        val position = month.getPositionForView(day)
        month.performItemClick(day, position, month.getItemIdAtPosition(position))
        picker(activity)!!.findViewById<View>(id("confirm_button")).performClick()
        settle { !row(activity, 6)!!.findViewById<TextView>(R.id.etDate).text.isNullOrEmpty() }
        row(activity, 6)!!.findViewById<View>(R.id.etTime).performClick()
        settle { picker(activity)?.findViewById<View>(id("material_timepicker_ok_button")) != null }
        picker(activity)!!.findViewById<View>(id("material_timepicker_ok_button")).performClick()
        settle { !row(activity, 6)!!.findViewById<TextView>(R.id.etTime).text.isNullOrEmpty() }

        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { set(Calendar.DAY_OF_MONTH, 15) }.time
        val shown = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals(shown.format(today), row(activity, 6)!!.findViewById<TextView>(R.id.etDate).text.toString())
        assertEquals("12:00 AM", row(activity, 6)!!.findViewById<TextView>(R.id.etTime).text.toString())

        row(activity, 14)!!.findViewById<View>(R.id.btnApprove).performClick()
        settle { activity.navController.currentDestination?.id == R.id.formsV2ListFragment }
        val answers = server.store().all("forms_v2_responses").single().getAsJsonArray("answers").map { it as JsonObject }
        val sent = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals(sent.format(today) + " 12:00 AM", answers.single { it.get("question_id").asString == "7" }.get("text").asString)
    }
}
