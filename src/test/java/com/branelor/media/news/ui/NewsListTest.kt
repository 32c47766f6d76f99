/*
 * Signs in through a shared UI step, navigates to the news screen and checks its list. It then
 * applies the Last 7 days date filter and opens one article's details. The screen is looked up
 * through the nav host's primary navigation fragment each time it is needed. Every check waits
 * with idleUntil, because list updates and navigation only land after later main-thread work.
 */
package com.branelor.media.news.ui

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.app.main.activity.MainActivity
import app.UiSteps
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The news list: the school's news newest first, the date filter, an article's details. */
@RunWith(RobolectricTestRunner::class)
class NewsListTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDateFilterKeepsRecentNewsAndAnArticleOpensItsDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.signIn(activity, "parent@example.org", "parent123")
        activity.navController.navigate(R.id.newsFragment)
        // Looked up anew on each call, since the nav host's current fragment changes after
        // navigation.
        val screen = { activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment }
        UiSteps.idleUntil { (screen() as? NewsFragment)?.view != null }
        val fragment = { screen() as NewsFragment }
        // Reads the texts of the news fragment's current view, so the checks follow the list as it
        // updates.
        val shown = { UiSteps.texts(fragment().view) }
        // The list is only checked once this article has appeared.
        UiSteps.idleUntil { "Autumn concert" in shown() }
        assertTrue(shown().toString(), shown().containsAll(listOf("News", "Robotics team wins regional", "Terry Tran · Yesterday", "New books in the library")))

        // The date filter opens through the toolbar menu item, and its sheet is then found by the
        // "filters" tag in the fragment's child manager.
        fragment().binding!!.toolbar.menu.performIdentifierAction(R.id.menu_menu_date_filter, 0)
        UiSteps.idleUntil { fragment().childFragmentManager.findFragmentByTag("filters")?.view != null }
        val sheet = fragment().childFragmentManager.findFragmentByTag("filters") as FiltersBottomSheetDialog
        val chips = sheet.requireView().findViewById<ChipGroup>(R.id.filtersChipGroup)
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { "Last 7 days" in UiSteps.texts(it) }.performClick()
        sheet.requireView().findViewById<View>(R.id.filtersApplyButton).performClick()
        // Applying the filter drops the older articles. The wait ends once one of them is gone,
        // and the title must then carry the chosen period.
        UiSteps.idleUntil { "Autumn concert" !in shown() }
        assertTrue(shown().toString(), "Robotics team wins regional" in shown() && "News · Last 7 days" in shown())
        assertFalse(shown().toString(), "New books in the library" in shown())

        // The article row is picked by its shown text, and the destination must then switch to the
        // details dialog.
        UiSteps.rowShowing(fragment().binding!!.recyclerView, "Robotics team wins regional").performClick()
        UiSteps.idleUntil { activity.navController.currentDestination?.id == R.id.newsDetailsDialogFragment }
        assertEquals(R.id.newsDetailsDialogFragment, activity.navController.currentDestination?.id)
    }
}
