/*
 * Signs a parent in through the real sign-in form against a local StubServer, taps logout in the
 * rooms menu, then checks navigation, the stored preferences and a fresh launch. Before each test,
 * setUp starts the server and points the app at it, and tearDown stops it afterwards. waitFor
 * pumps the main looper until the nav controller reaches a given destination. The test calls it
 * after each tap, because sign-in and logout finish asynchronously.
 */
package app.velvorio

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import authinfo.AuthInfoUseCase
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SetUserLoggedInUseCase
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * Logging out from the rooms menu (VelvoRioClickListener's logout action): the sign-in screen shows,
 * the stored session (tokens, signed-in flag) is gone, back does not return to the dashboard and a
 * relaunch starts signed out.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Default shared preferences are read anew on each access; this is where the test looks for
     * the JWT, the refresh token and the signed-in flag.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for at most 15 s, idling the main looper every 20 ms. It returns quietly on timeout,
     * so the caller's assertion on the destination is what fails. The final idle drains work
     * posted by the navigation itself.
     */
    private fun waitFor(activity: MainActivity, destination: Int) {
        val end = System.currentTimeMillis() + 15_000
        while (activity.navController.currentDestination?.id != destination && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun logoutFromTheRoomsMenuEndsTheSessionAndShowsSignIn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        waitFor(activity, R.id.roomsEntryFragment)
        assertEquals(R.id.roomsEntryFragment, activity.navController.currentDestination?.id)
        // The default here is false, so reading true proves that sign-in stored the flag.
        assertEquals(true, prefs.getBoolean(SetUserLoggedInUseCase.KEY_LOGGED_IN, false))

        activity.findViewById<View>(R.id.tvVelvoRioLogout).performClick()
        waitFor(activity, R.id.logoutDialogFragment)
        // The extra sleep and idle give work still pending after the dialog appears time to finish
        // before the preferences are read.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.logoutDialogFragment, activity.navController.currentDestination?.id)
        assertEquals("", prefs.getString(AuthInfoUseCase.KEY_JWT, ""))
        assertEquals("", prefs.getString(AuthInfoUseCase.KEY_REFRESH_TOKEN, ""))
        // The default here is true, so false means the flag was written as false.
        assertFalse(prefs.getBoolean(SetUserLoggedInUseCase.KEY_LOGGED_IN, true))
        // The dashboard is not under the sign-in screen any more.
        assertEquals(null, activity.navController.previousBackStackEntry)
        // The first activity is torn down completely before a new one is built, as a fresh launch
        // would be, while the same preferences stay in place.
        controller.pause().stop().destroy()

        // A relaunch starts on the sign-in screen and stays there.
        val relaunched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The pause between two idles lets any start-up step that could leave sign-in run, so the
        // assertion below shows the screen stays.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, relaunched.navController.currentDestination?.id)
    }
}
