/*
 * Before each test, starts a StubServer, aims the app at it, and signs a parent in through the
 * real login form, then drives the athletics screen inside MainActivity. Games are found by text:
 * games() keeps only list texts containing a middle dot, and dialog() digs out the newest
 * DialogFragment under AthleticsFragment. search() opens that dialog, fills the query, optionally
 * ticks a sport and applies. until() polls for up to 15 seconds, idling the main looper between 20
 * ms sleeps, and simply returns on timeout, so the assertion that follows reports the failure.
 */
package com.branelor.media.athletics.ui

import app.UiSteps.texts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import stubs.server.pointTheAppHere
import java.time.LocalDate

/** The athletics screen lists the school's games; search, sort, the sport filter and the date strip narrow or order them. */
@RunWith(RobolectricTestRunner::class)
class AthleticsTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // A fresh server per test on a free port, started before the activity so its first
        // requests reach it.
        server = StubServer.start(0)
        server.pointTheAppHere(app)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Sign-in counts as complete once the text Remind me later appears anywhere in the window.
        until { "Remind me later" in texts(activity.window.decorView) }
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // done() is checked first, so an already true condition returns at once; on timeout the
        // loop just ends without throwing.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    /**
     * Game rows are the list texts holding " · ", such as "Football · Varsity"; other texts in the
     * list are dropped.
     */
    private fun games(): List<String> = texts(activity.findViewById<RecyclerView>(R.id.athleticsScores)).filter { " · " in it }

    /**
     * Walks from the nav host's child fragments to the AthleticsFragment, then takes its last
     * child DialogFragment; requireView throws if that dialog has no view yet.
     */
    private fun dialog(): View = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .filterIsInstance<AthleticsFragment>().first().childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    private fun search(text: String, sport: String? = null) {
        activity.findViewById<MaterialToolbar>(R.id.athleticsMenu).menu.performIdentifierAction(R.id.action_search, 0)
        idle()
        // With a sport given, waits until that name appears in the dialog before ticking it.
        until { sport == null || texts(dialog()).contains(sport) }
        dialog().findViewById<EditText>(R.id.athleticsSearchText).setText(text)
        // Every child of athleticsSports is cast to CheckBox, and the one labelled exactly with
        // the name is ticked; first throws if none matches.
        sport?.let { name -> texts(dialog()); dialog().findViewById<ViewGroup>(R.id.athleticsSports).let { box -> (0 until box.childCount).map { box.getChildAt(it) as CheckBox }.first { it.text == name }.isChecked = true } }
        dialog().findViewById<Button>(R.id.athleticsSearchApply).performClick()
    }

    @Test
    fun theGamesAreSearchedSortedFilteredByDateAndSport() {
        activity.navController.navigate(R.id.athleticsFragment)
        until { games().size == 3 }
        // Unfiltered, the three games arrive in this order.
        assertEquals(listOf("Football · Varsity", "Basketball · JV", "Soccer · Varsity"), games())

        // Opened without a section of the school's menu, the menu button only says so.
        activity.findViewById<View>(R.id.athleticsFab).performClick()
        assertEquals(app.getString(R.string.messageorderswipe), ShadowToast.getTextOfLatestToast())

        // The query keeps only the football game.
        search("lakeside")
        until { games().size == 1 }
        assertEquals(listOf("Football · Varsity"), games())

        // An empty query restores all three games.
        search("")
        until { games().size == 3 }
        activity.findViewById<MaterialToolbar>(R.id.athleticsMenu).menu.performIdentifierAction(R.id.action_search, 0)
        idle()
        dialog().findViewById<Button>(R.id.athleticsSortBy).performClick()
        until { "Newest first" in texts(dialog()) }
        (dialog() as ViewGroup).let { box -> (0 until box.childCount).map { box.getChildAt(it) as Button }.first { it.text == "Newest first" }.performClick() }
        until { games().firstOrNull() == "Soccer · Varsity" }
        assertEquals("Soccer · Varsity", games().first())

        // Today's day on the strip keeps today's games; the sport filter keeps basketball.
        val today = LocalDate.now().toString()
        until { dayCell(today) != null }
        dayCell(today)!!.performClick()
        until { games().size == 2 }
        assertEquals(setOf("Football · Varsity", "Basketball · JV"), games().toSet())
        // Ticking Basketball narrows today's two games to one.
        search("", sport = "Basketball")
        until { games().size == 1 }
        assertEquals(listOf("Basketball · JV"), games())
    }

    @Test
    fun theSectionsMenusAthleticsOpensTheScreenWhoseMenuButtonLeadsBack() {
        activity.navController.navigate(R.id.sectionsMenuFragment)
        until { "Athletics" in texts(activity.findViewById(R.id.rvSections)) }
        // The first row of the sections list is Athletics.
        activity.findViewById<RecyclerView>(R.id.rvSections).getChildAt(0).performClick()
        until { activity.navController.currentDestination?.id == R.id.athleticsFragment && games().size == 3 }
        activity.findViewById<View>(R.id.athleticsFab).performClick()
        idle()
        // Opened from the sections menu, the menu button navigates back there instead of showing
        // the toast.
        assertEquals(R.id.sectionsMenuFragment, activity.navController.currentDestination?.id)
    }

    private fun dayCell(date: String): View? {
        val found = java.util.ArrayList<View>()
        activity.findViewById<View>(R.id.athleticsCalendar).findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // Only a cell currently shown is returned; hidden views with the same description are
        // skipped.
        return found.firstOrNull { it.isShown }
    }
}
