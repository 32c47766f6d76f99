/*
 * Tests the schools menu sheet with a schools store filled directly through the app's
 * dependencies, with no server. The tests that read preferences first clear the default
 * preferences and mark the select-your-schools flag before MainActivity is built. The sheet is
 * shown by the test itself and found again by its class-name tag. The names helper lays the list
 * out and polls its rows, because the list's update is diffed off the main thread. One test lists,
 * searches and selects a school; the other checks that the secondary button shows the subscribe
 * list.
 */
package com.branelor.media.organization.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import organization.School
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The schools menu lists the organization's schools, searches them, and a tap makes a school the current one. */
@RunWith(RobolectricTestRunner::class)
class SchoolsMenuBottomSheetDialogTest {

    /**
     * Runs all queued main-looper work, and is called after each click or text change.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The names the list shows once its update (diffed off the main thread) has arrived, or after 5 s. */
    private fun names(list: RecyclerView, expected: List<String>): List<String> {
        // Five-second ceiling. On timeout the rows shown at that moment are returned, so the
        // assertion reports what was there.
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            idle()
            // Measures and lays out by hand so the RecyclerView creates its child rows without a
            // real screen.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val shown = (0 until list.childCount).map {
                // Names come from each row's content description, not from its text.
                list.getChildAt(it).findViewById<TextView>(R.id.schoolName).contentDescription.toString()
            }
            if (shown == expected || System.currentTimeMillis() > deadline) return shown
            // The short sleep lets the background diff finish before the next poll.
            Thread.sleep(20)
        }
    }

    @Test
    fun listsSearchesAndSelectsASchool() {
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        // Wipes preferences left by an earlier test. commit writes them synchronously, before the
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putBoolean("select_your_schools_seen", true).commit()
        val store = (app.generatedComponent() as AppDependencies).schoolsStoreProvider.get()
        // The store is filled before the activity is built, so the sheet lists these two schools
        // from the start.
        store.setSchools(listOf(School(1L, "North High"), School(2L, "South Middle")))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SchoolsMenuBottomSheetDialog().show(activity.supportFragmentManager, SchoolsMenuBottomSheetDialog::class.simpleName)
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("SchoolsMenuBottomSheetDialog") as SchoolsMenuBottomSheetDialog
        val view = dialog.requireView()
        val list = view.findViewById<RecyclerView>(R.id.schools_menu_school_elements)
        assertEquals(listOf("North High", "South Middle"), names(list, listOf("North High", "South Middle")))

        // The subscribe button is tapped before searching. The search text "north" must then
        // narrow the list to the one matching school, whatever the case.
        view.findViewById<TextView>(R.id.schools_menu_subscribe_button).performClick()
        idle()
        view.findViewById<TextView>(R.id.schools_menu_search_text).text = "north"
        idle()
        assertEquals(listOf("North High"), names(list, listOf("North High")))

        // Tapping the only remaining row must make id 1 the current school and dismiss the sheet.
        // The loop polls for up to five seconds.
        list.getChildAt(0).performClick()
        val deadline = System.currentTimeMillis() + 5000
        do { idle(); Thread.sleep(20) } while (store.currentSchoolId.value != 1L && System.currentTimeMillis() < deadline)
        assertEquals(1L, store.currentSchoolId.value)
        assertNull(activity.supportFragmentManager.findFragmentByTag("SchoolsMenuBottomSheetDialog"))
    }

    @Test
    fun secondaryButtonShowsTheSubscribeList() {
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().putBoolean("select_your_schools_seen", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SchoolsMenuBottomSheetDialog().show(activity.supportFragmentManager, SchoolsMenuBottomSheetDialog::class.simpleName)
        idle()
        val view = (activity.supportFragmentManager.findFragmentByTag("SchoolsMenuBottomSheetDialog") as SchoolsMenuBottomSheetDialog).requireView()

        // The secondary button swaps the views: the subscribe list shows, while the school list
        // and the subscribe button are hidden.
        view.findViewById<View>(R.id.schools_menu_btn_secondary).performClick()
        idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.schools_menu_subscribe_elements).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.schools_menu_school_elements).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.schools_menu_subscribe_button).visibility)
    }
}
