/*
 * Signs in through the login form against a per-test StubServer, then taps the bottom switch
 * twice. After each tap it checks the navigation destination, the main view model's rooms flag,
 * which views show, and the stored logged-in flag. The idleUntil helper moves the main looper's
 * clock in steps until its condition holds or fifteen seconds pass. It returns quietly on timeout,
 * so the assertion after it reports the failure.
 */
package app.main.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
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
import session.SetUserLoggedInUseCase
import stubs.server.StubServer
import stubs.server.pointTheAppHere
import java.time.Duration

/**
 * The Home/Rooms switch of the main screen's bottom menu after signing in on the sign-in screen:
 * Home opens the home screen, Rooms the rooms menu again, and the user stays signed in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRoomsSwitchTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Read through a getter so each check sees the preferences as they are at that moment.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Moves the clock too, so the switch's thumb animation ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real pause leaves time for work off the main thread before the next check.
            Thread.sleep(20)
        }
    }

    /**
     * Null while no destination is set, and null never equals an id.
     */
    private fun MainActivity.destination() = navController.currentDestination?.id

    @Test
    fun theSwitchMovesBetweenHomeAndTheRoomsMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Both must hold: the rooms entry screen reached and the view model agreeing that rooms is
        // selected.
        idleUntil { activity.destination() == R.id.roomsEntryFragment && activity.getMainViewModel().state.value.isRoomsSelected }
        assertEquals(R.id.roomsEntryFragment, activity.destination())

        // The first tap moves to the Home side.
        activity.binding.branelorSwitch.performClick()
        idleUntil { activity.destination() == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.destination())
        assertFalse(activity.getMainViewModel().state.value.isRoomsSelected)
        // The rooms badge is hidden on the Home side.
        assertEquals(View.GONE, activity.binding.velvoRioBadgeView.visibility)
        // Switching keeps the session, so the logged-in flag is still stored as true.
        assertTrue(prefs.getBoolean(SetUserLoggedInUseCase.KEY_LOGGED_IN, false))

        activity.binding.branelorSwitch.performClick()
        // The rooms side may land on any destination in velvoRioIds, so the wait checks membership
        // rather than one id.
        idleUntil { activity.destination() in activity.velvoRioIds }
        assertTrue(activity.destination() in activity.velvoRioIds)
        assertTrue(activity.getMainViewModel().state.value.isRoomsSelected)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvVelvoRioLogout).visibility)
        assertEquals(View.VISIBLE, activity.binding.switchView.visibility)
        assertTrue(prefs.getBoolean(SetUserLoggedInUseCase.KEY_LOGGED_IN, false))
    }
}
