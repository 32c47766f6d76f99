/*
 * Before each test, starts a StubServer, aims the app at it and signs a parent in through the
 * login form, then drives the events screen inside MainActivity. titles fixes the three events
 * expected from the stub in their display order, and shown() keeps only those among the list's
 * texts, so lists compare directly. row() finds the list child containing a title, and tap()
 * clicks the window view whose text equals a label exactly. The test filters by category and by
 * today's day, checks the intents each row button starts, then switches school and expects an
 * empty list.
 */
package com.branelor.media.events.ui

import app.UiSteps.texts
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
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
import java.time.LocalDate

/** The events screen lists the school's events by category and day; a row's buttons share, give directions and add to the calendar. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Sign-in counts as done once the text Remind me later appears in the window.
        until { "Remind me later" in texts(activity.window.decorView) }
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // Returns quietly after 15 seconds, leaving the assertion that follows to report the
        // failure.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    /**
     * The order here is the expected display order that shown() is compared with.
     */
    private val titles = listOf("Football final", "Spring concert", "Art fair")
    private fun list() = activity.findViewById<RecyclerView>(R.id.recyclerView)
    private fun shown() = texts(list()).filter { it in titles }
    private fun row(title: String): View {
        texts(list())
        return (0 until list().childCount).map { list().getChildAt(it) }
            .first { v -> ArrayList<View>().also { v.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    }
    private fun tap(text: String) =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text }.performClick()

    @Test
    fun theEventsAreFilteredAndTheirButtonsWork() {
        activity.navController.navigate(R.id.eventsFragment)
        until { shown().size == 3 }
        assertEquals(titles, shown())

        // The Sports category leaves only the football event.
        tap("Sports")
        until { shown().size == 1 }
        assertEquals(listOf("Football final"), shown())
        tap("All")
        until { shown().size == 3 }

        val today = ArrayList<View>()
        // findViewsWithText appends, so the list is cleared each round; today's cell is found by
        // its date content description and must be shown.
        until { today.clear(); activity.findViewById<View>(R.id.calendarView).findViewsWithText(today, LocalDate.now().toString(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION); today.any { it.isShown } }
        today.first { it.isShown }.performClick()
        until { shown().size == 2 }
        // Today's day keeps two events, in the same order as titles.
        assertEquals(listOf("Football final", "Spring concert"), shown())

        // An event without an end can't go to the calendar: its button hides.
        row("Football final").performClick()
        idle()
        // The football row's add-to-calendar button is not shown after the click.
        assertFalse(row("Football final").findViewById<View>(R.id.bAddToCalendar).isShown)

        row("Spring concert").performClick()
        idle()
        // The row is looked up afresh after the click and idle.
        val concert = row("Spring concert")
        concert.findViewById<View>(R.id.buttonCalendar).performClick()
        idle()
        // The started intent carries the share intent in EXTRA_INTENT; its text must hold the
        // event's title, ticket link and place.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "Spring concert" in text && "https://example.org/tickets" in text && "Main Hall" in text)
        concert.findViewById<View>(R.id.buttonDirections).performClick()
        idle()
        // Directions start a navigation uri built from the event's coordinates.
        assertEquals("google.navigation:q=51.5072,-0.1276", shadowOf(app).nextStartedActivity.data.toString())
        concert.findViewById<View>(R.id.bAddToCalendar).performClick()
        idle()
        val insert = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        // The calendar insert carries the event's title in its title extra.
        assertEquals("Spring concert", insert.getStringExtra("title"))
        // Another school (Riverside Elementary has no event today): the list loads its events.
        (app.generatedComponent() as app.core.AppDependencies).schoolsStoreProvider.get().setCurrentSchool(10)
        until { shown().isEmpty() }
        assertEquals(emptyList<String>(), shown())
    }
}
