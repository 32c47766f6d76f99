/*
 * Tests open MainActivity under Robolectric against a StubServer, type credentials into the
 * sign-in form, tap its button and pump the main looper until a dialog appears. Views are looked
 * up by resource name with getIdentifier. The shown dialog is told apart by the text of its
 * infoText view, compared with a string resource. The continue test then follows navigation and
 * the stored preferences, and the last test only checks the intent the companion-app button
 * starts.
 */
package app.auth.login

import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.application.BlackHatApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The sign-in screen: a staff account's sign-in opens the staff dialog; the companion-app link. */
@RunWith(RobolectricTestRunner::class)
class StaffDialogTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the activity even if no dialog showed within 15 seconds, so each caller checks the
     * latest dialog itself.
     */
    private fun signInAndWaitForADialog(user: String, password: String): android.app.Activity {
        val activity = Robolectric.buildActivity(com.branelor.app.main.activity.MainActivity::class.java).setup().get()
        // Lets work posted during start-up run, so the sign-in form is in place before its fields
        // are filled.
        shadowOf(Looper.getMainLooper()).idle()
        val res = activity.resources
        // getIdentifier returns 0 for an unknown name; findViewById then gives null and the next
        // call on it throws.
        fun id(name: String) = res.getIdentifier(name, "id", activity.packageName)
        activity.findViewById<EditText>(id("et_user_identifier")).setText(user)
        activity.findViewById<EditText>(id("et_password")).setText(password)
        activity.findViewById<android.view.View>(id("bt_login_user_password")).performClick()
        val end = System.currentTimeMillis() + 15_000
        // Each round idles the main looper, then sleeps 20 ms so work off the main thread can
        // finish. The loop ends at the first dialog or at the deadline.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }

    private fun id(activity: android.app.Activity, name: String) =
        activity.resources.getIdentifier(name, "id", activity.packageName)

    @Test
    fun aParentWithoutWardsSeesTheNoRoomsDialog() {
        // This account has no wards. Its dialog uses the same infoText view as the staff dialog,
        // so only the text tells them apart.
        val activity = signInAndWaitForADialog("noward@example.org", "parent123")
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val title = dialog.findViewById<android.widget.TextView>(id(activity, "infoText"))
        assertEquals(activity.getString(com.branelor.app.R.string.no_rooms_dialog_title), title.text.toString())
    }

    @Test
    fun staffSignInShowsTheStaffDialog() {
        val activity = signInAndWaitForADialog("teacher@example.org", "teacher123")
        fun id(name: String) = id(activity, name)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        val title = dialog.findViewById<android.widget.TextView>(id("infoText"))
        assertEquals(activity.getString(com.branelor.app.R.string.staff_dialog_title), title.text.toString())
        // The dialog window wraps its content: the layout's minimum width keeps the text readable.
        assertTrue(title.width > 0)
    }

    @Test
    fun staffContinueGoesOnToTheDashboardKeepingTheServerAddresses() {
        // The cast gives access to navController.
        val activity = signInAndWaitForADialog("teacher@example.org", "teacher123") as com.branelor.app.main.activity.MainActivity
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id(activity, "staff_dialog_continue_button")).performClick()
        app.UiSteps.idleUntil { activity.navController.currentDestination?.id == id(activity, "roomsEntryFragment") }
        assertEquals(id(activity, "roomsEntryFragment"), activity.navController.currentDestination?.id)
        // The staff set-up's reset of the settings leaves the server addresses and the tokens are stored again.
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
        // orEmpty turns a null from getString into an empty string, so a null value fails the same
        // way an empty one does.
        assertTrue(prefs.getString("api_url", "").orEmpty().isNotEmpty())
        assertTrue(prefs.getString("auth_jwt", "").orEmpty().isNotEmpty())
    }

    @Test
    fun companionAppLinkOpensTheCompanionAppsStorePage() {
        val activity = Robolectric.buildActivity(com.branelor.app.main.activity.MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val id = activity.resources.getIdentifier("bt_companion_app", "id", activity.packageName)
        activity.findViewById<android.view.View>(id).performClick()
        // Robolectric records the started intent instead of opening it; only the intent's scheme
        // is checked.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("market", started.data?.scheme)
    }
}
