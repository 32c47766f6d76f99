/*
 * Tests the settings screen, reached through the menu icon and the sections menu, with no server;
 * addresses writes the API addresses the settings' view model is built with. The first test checks
 * the default school row against a directly filled schools store, changes it through the selection
 * sheet and opens the privacy policy. The second calls SelectionBottomSheetDialog.show on its own
 * and checks that the chosen language comes back through onItemSelected. The third checks that a
 * language change applies only after the confirmation's positive button. Selections are written
 * into the sheet's view model state instead of tapping rows.
 */
package com.branelor.media.settings.ui

import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import app.language.Language
import app.media.settings.show
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import filter.FilterItem
import organization.School
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bottom menu's menu icon opens the sections menu, whose Settings opens the settings; their rows open the pickers and pages they name. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * Runs all queued main-looper work after each tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The main nav host fragment. Its navController and child fragments are what the tests read.
     */
    private fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as androidx.navigation.fragment.NavHostFragment

    /** The class screens' API addresses that the settings' view model is built with (no call is made). */
    private fun addresses() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString("api_url", "http://localhost/").putString("auth_url", "http://localhost/").commit()

    /**
     * The selection sheet is shown under this tag inside the nav host, and the cast fails if it is
     * not open.
     */
    private fun sheet(activity: MainActivity) =
        host(activity).childFragmentManager.findFragmentByTag("SelectionBottomSheetDialog") as SelectionBottomSheetDialog<*>

    @Test
    fun settingsChooseTheDefaultSchoolAndOpenThePolicy() {
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        // Clears preferences from earlier tests before the addresses are written again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        addresses()
        val store = (app.generatedComponent() as AppDependencies).schoolsStoreProvider.get()
        // The row must show the first school before any choice has been made.
        store.setSchools(listOf(School(1L, "North High"), School(2L, "South Middle")))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.ivMenu.performClick()
        idle()
        activity.findViewById<android.view.View>(R.id.tvMenuSettings).performClick()
        idle()
        val nav = host(activity).navController
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
        val root = activity.findViewById<android.view.View>(R.id.cvDefaultSchool).rootView
        assertEquals("North High", root.findViewById<android.widget.TextView>(R.id.defaultSchoolName).text.toString())

        root.findViewById<android.view.View>(R.id.cvDefaultSchool).performClick()
        idle()
        val dialog = sheet(activity)
        // The selection goes straight into the sheet's view model state, and Apply hands it back.
        // The store's current school must then become 2 and the row must read the new name.
        dialog.viewModel.selectedItemsState.value = mutableListOf(FilterItem("South Middle", 2L))
        dialog.binding.applyButton.performClick()
        idle()
        assertEquals(2L, store.currentSchoolId.value)
        assertEquals("South Middle", root.findViewById<android.widget.TextView>(R.id.defaultSchoolName).text.toString())

        root.findViewById<android.view.View>(R.id.tvPrivacyPolicy).performClick()
        idle()
        assertEquals(R.id.webViewFragment, nav.currentDestination?.id)
        // The policy row navigates to the web view, with the policy address in its url argument.
        assertEquals("https://support.example/privacy-policy", nav.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun aSheetOfLanguagesHandsBackTheChosenLanguage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val languages = arrayOf(Language("English", "en"), Language("Français", "fr"))
        var chosen: Any? = null
        // The positional flags are passed as they are, and onItemSelected records whatever the
        // sheet hands back.
        val dialog = SelectionBottomSheetDialog.show(
            activity.supportFragmentManager, "Language", languages, arrayOf(languages[0]), false, true, true,
            onItemSelected = { chosen = it },
        )
        idle()
        // The current language starts chosen; the sheet lists the languages by name.
        assertEquals(listOf("English"), dialog.viewModel.selectedItemsState.value.map { it.name })
        // Index 1 of the adapter's list is the second language, and chosen must equal
        // languages[1].
        dialog.viewModel.selectedItemsState.value = mutableListOf(dialog.adapter.currentList[1])
        dialog.binding.applyButton.performClick()
        idle()
        assertEquals(languages[1], chosen)
    }

    @Test
    fun aLanguageChangeWaitsForTheConfirmation() {
        addresses()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.ivMenu.performClick()
        idle()
        activity.findViewById<android.view.View>(R.id.tvMenuSettings).performClick()
        idle()
        // Once navigation has settled, the settings fragment is the nav host's primary navigation
        // fragment.
        val settings = host(activity).childFragmentManager.primaryNavigationFragment as SettingsFragment
        val row = settings.requireView().findViewById<android.widget.TextView>(R.id.languageName)
        // The language row fills in after later work, so the test waits for English before
        // changing it.
        app.UiSteps.idleUntil { row.text.toString() == "English" }
        assertEquals("English", row.text.toString())
        settings.requireView().findViewById<android.view.View>(R.id.cvLanguage).performClick()
        idle()
        val dialog = sheet(activity)
        dialog.viewModel.selectedItemsState.value = mutableListOf(dialog.adapter.currentList.first { it.name == "Français" })
        dialog.binding.applyButton.performClick()
        idle()
        // Cancel keeps the language; OK applies it.
        fun confirm(button: Int) {
            // The confirmation is taken to be the last child fragment of the settings screen: a
            // DialogFragment whose dialog is an AlertDialog.
            val asked = settings.childFragmentManager.fragments.last() as androidx.fragment.app.DialogFragment
            (asked.dialog as androidx.appcompat.app.AlertDialog).getButton(button).performClick()
            idle()
        }
        // Cancel must leave the row unchanged. The sheet is then opened again, the same language
        // chosen, and OK confirms it.
        confirm(android.content.DialogInterface.BUTTON_NEGATIVE)
        assertEquals("English", row.text.toString())
        settings.requireView().findViewById<android.view.View>(R.id.cvLanguage).performClick()
        idle()
        val again = sheet(activity)
        again.viewModel.selectedItemsState.value = mutableListOf(again.adapter.currentList.first { it.name == "Français" })
        again.binding.applyButton.performClick()
        idle()
        confirm(android.content.DialogInterface.BUTTON_POSITIVE)
        app.UiSteps.idleUntil { row.text.toString() == "Français" }
        assertEquals("Français", row.text.toString())
    }
}
