/*
 * Signs in through the login screen against a stub server, opens the settings from the menu and
 * then the notifications hub. It checks the hub's four cards and what three of them do. openHub
 * carries the whole path and returns the activity once the first card is visible. Between steps,
 * waitUntil idles the main looper in 20 ms rounds for up to 15 seconds. Changes made in the hub
 * are read back from the stub server's store for user id 100: the announcements e-mail preference,
 * the time zone and the group subscriptions.
 */
package com.branelor.media.settings.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.UiSteps
import com.branelor.core.ui.PermissionDialog
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import android.app.NotificationManager
import android.content.Context
import stubs.server.Store
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The settings' Notifications row opens the hub, which shows the cards of the user's categories and groups. */
@RunWith(RobolectricTestRunner::class)
class NotificationsHubTest {
    /**
     * Started in setUp and stopped in tearDown, one per test.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(ApplicationProvider.getApplicationContext<BlackHatApplication>())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns when test passes or after 15 seconds, and never fails by itself. The caller's own
     * assertion then reports the outcome.
     */
    private fun waitUntil(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Ends the sign-in at the rooms entry destination. Each later step waits for the next view to
     * exist before clicking it, since menus and fragments only appear after queued work runs.
     */
    private fun openHub(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
        activity.binding.ivMenu.performClick()
        waitUntil { activity.findViewById<View>(R.id.tvMenuSettings) != null }
        activity.findViewById<View>(R.id.tvMenuSettings).performClick()
        waitUntil { activity.findViewById<View>(R.id.tvNotifications) != null }
        activity.findViewById<View>(R.id.tvNotifications).performClick()
        // The hub counts as ready once its first card is visible.
        waitUntil { activity.findViewById<View>(R.id.cardOption1)?.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun theSettingsRowOpensTheHubWithTheUsersCards() {
        val activity = openHub()
        assertEquals(R.id.notificationsSettingsFragment, activity.navController.currentDestination?.id)
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        // The seeded parent has announcements and messages, and notification groups; the time zone is always offered.
        assertEquals(listOf(true, true, true, true), listOf(R.id.cardOption1, R.id.cardOption2, R.id.cardOption3, R.id.cardOption4).map(::shown))
    }

    @Test
    fun theAnnouncementsCardOpensItsEmailSwitchWhichTheServerKeeps() {
        val activity = openHub()
        // The e-mail switch shows checked only once the stored preference has loaded, which is
        // what the wait is for.
        activity.findViewById<View>(R.id.cardOption1).performClick()
        waitUntil { activity.findViewById<SwitchMaterial>(R.id.notificationsSwitch)?.isChecked == true }
        assertEquals(R.id.announcementsNotificationsFragment, activity.navController.currentDestination?.id)
        // Reads the announcements row of the user's preferences straight from the store. first
        // throws if there is no such row.
        fun emailOnServer() = server.store().where("notification_preferences", "user_id", "100")
            .first { Store.str(it, "category") == "announcements" }.get("email").asBoolean
        // One tap turns the e-mail option off, and the server must then store it as false.
        activity.findViewById<View>(R.id.notificationsSwitch).performClick()
        waitUntil { !emailOnServer() }
        assertEquals(false, emailOnServer())
    }

    @Test
    fun theTimeZoneCardListsTheZonesAndSavesTheChosenOne() {
        val activity = openHub()
        activity.findViewById<View>(R.id.cardOption4).performClick()
        // Waits until the first zone row is bound, which needs the list both loaded and laid out.
        waitUntil { activity.findViewById<RecyclerView>(R.id.timezoneList)?.findViewHolderForAdapterPosition(0) != null }
        val list = activity.findViewById<RecyclerView>(R.id.timezoneList)
        // The first zone is chosen so its shown text can be compared with what the server stores.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as AppCompatCheckedTextView
        first.performClick()
        activity.findViewById<View>(R.id.saveTimezoneButton).performClick()
        // Reads the user's time_zone column from the store, after the save button has sent the
        // choice.
        fun zoneOnServer() = Store.str(server.store().get("users", "100"), "time_zone")
        waitUntil { zoneOnServer() == first.text.toString() }
        assertEquals(first.text.toString(), zoneOnServer())
    }

    @Test
    fun theGroupsCardSavesTheChosenGroupsOrAsksForNotifications() {
        val activity = openHub()
        // The sheet and the dialogs open as children of the nav host's current fragment, so that
        // manager is kept for the lookups below.
        val fragments = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        activity.findViewById<View>(R.id.cardOption3).performClick()
        waitUntil { fragments.fragments.any { it is SelectionBottomSheetDialog<*> && it.view != null } }
        val sheet = fragments.fragments.filterIsInstance<SelectionBottomSheetDialog<*>>().first().requireView()
        // The row is picked by its shown group name. The wait below is on id 6 being present, and
        // the assertion expects the whole set 5, 6 and 7.
        UiSteps.rowShowing(sheet.findViewById(R.id.list), "Class 4B").performClick()
        sheet.findViewById<View>(R.id.selectionApplyButton).performClick()
        fun subscribed() = server.store().where("subscriptions", "user_id", "100").map { Store.str(it, "group_id") }.toSet()
        waitUntil { "6" in subscribed() }
        assertEquals(setOf("5", "6", "7"), subscribed())
        // Saved, the button reads OK and closes the sheet.
        val done = sheet.findViewById<android.widget.TextView>(R.id.selectionApplyButton)
        // After the save the apply button reads OK, and a second tap closes the sheet.
        waitUntil { done.text == "OK" }
        done.performClick()
        waitUntil { fragments.fragments.none { it is SelectionBottomSheetDialog<*> } }
        assertEquals(emptyList<Any>(), fragments.fragments.filterIsInstance<SelectionBottomSheetDialog<*>>())
        // With notifications off the card asks for them; refused (the main screen's request is still open), it explains how to turn them on.
        shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // With notifications turned off through the shadow manager, the same card must show the
        // permission dialog instead of the sheet.
        activity.findViewById<View>(R.id.cardOption3).performClick()
        waitUntil { fragments.fragments.any { it is PermissionDialog } }
        assertEquals("Turn on notifications", fragments.fragments.filterIsInstance<PermissionDialog>().first().titleText)
        // Open settings opens the app's notification settings.
        fun button(view: View): View? = if (view is android.widget.Button && view.text == "Open settings") view
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { button(group.getChildAt(it)) } }
        // The local button function searches the dialog's view tree for the Button reading "Open
        // settings". Tapping it must start the app notification settings screen, read from the
        // shadow activity's next started intent.
        button(fragments.fragments.filterIsInstance<PermissionDialog>().first().requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
    }
}
