/*
 * Checks what sign-in sets up and what logout clears. The test signs in through a login view
 * model, polling the main looper for up to 15 seconds, and checks that the time zone repository
 * has the school's zone and that the classes repository holds wards. It then runs the logout use
 * case. Afterwards, default preferences must hold no tokens and a false logged-in flag, and the
 * time zone must be null. The wards and the selected ward must also be cleared, checked on the
 * same repository instances taken before logout, so in-memory state is covered too.
 */
package app.session2

import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The session's time zone is set by the sign-in and, with the tokens and the wards, gone after signing out. */
@RunWith(RobolectricTestRunner::class)
class SessionSignOutTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun signingOutForgetsTheTokensAndTheSession() {
        val graph = app.generatedComponent() as AppDependencies
        val login = graph.createLoginViewModel()
        login.emitUserId("parent@example.org")
        login.emitPassword("parent123")
        login.login()
        val end = System.currentTimeMillis() + 15_000
        // Loops until loginCompleted or the deadline, then asserts, so a timeout shows up as a
        // failed assertion.
        while (!login.loginCompleted.value && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(login.loginCompleted.value)
        val repository = graph.authTimeZoneRepositoryProvider.get()
        // The parent's school keeps Europe/London (seed); the profile's settings hand it on.
        assertEquals("Europe/London", runBlocking { repository.getTimeZone() })
        val classes = graph.classesRepositoryProvider.get()
        assertTrue(classes.wards.value.isNotEmpty())

        runBlocking { graph.createLogoutUserUseCase().invoke() }

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // With "" as the default, the check passes whether the key was removed or left empty.
        assertEquals("", prefs.getString("auth_jwt", ""))
        assertEquals("", prefs.getString("auth_refresh_token", ""))
        // The default is true, so this passes only if the flag was explicitly stored as false.
        assertFalse(prefs.getBoolean("user_logged_in", true))
        assertNull(runBlocking { repository.getTimeZone() })
        // The next user sees none of this user's wards.
        assertTrue(classes.wards.value.isEmpty())
        // Both the ward list and the selected ward must reset, or the next user would start on
        // this user's ward.
        assertNull(classes.selectedWard.value)
    }
}
