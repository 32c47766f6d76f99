/*
 * Tests open MainActivity and sign a student in through the LoginFragment's own view model. They
 * wait until the navigation host shows TermsOfUseFragment, then tap agree or disagree on it. Every
 * wait goes through waitFor, which pumps the main looper, and every screen check goes through
 * currentFragment.
 */
package app.auth.login

import android.os.Looper
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.TermsOfUseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A student who has not accepted the terms of use signs in: the terms screen opens first. */
@RunWith(RobolectricTestRunner::class)
class TermsAfterSignInTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Idles the main looper before each check, so work posted by the previous step has run. After
     * 15 seconds it throws an AssertionError naming what, which fails the test.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /**
     * The activity's primary navigation fragment is taken as the host. Its own primary child is
     * the shown screen, with its last child fragment as the fallback. The result is null when the
     * activity has no primary fragment.
     */
    private fun MainActivity.currentFragment(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            ?: supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()

    private fun signInAsStudent(): Pair<MainActivity, TermsOfUseFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the sign-in screen") { activity.currentFragment() is LoginFragment }
        // The cast holds because the wait above ended on a LoginFragment.
        val login = (activity.currentFragment() as LoginFragment).viewModel
        login.emitUserId("sam@example.org")
        login.emitPassword("student123")
        login.login()
        waitFor("the terms screen") { activity.currentFragment() is TermsOfUseFragment }
        return activity to activity.currentFragment() as TermsOfUseFragment
    }

    @Test
    fun acceptingTheTermsOpensTheSession() {
        val (activity, terms) = signInAsStudent()
        terms.requireView().findViewById<android.view.View>(R.id.agreeButton).performClick()
        // waitFor throws on timeout, so this wait is the test's assertion.
        waitFor("the main screen") { activity.navController.currentDestination?.id == R.id.roomsEntryFragment }
    }

    @Test
    fun refusingTheTermsSignsOut() {
        val (activity, terms) = signInAsStudent()
        terms.requireView().findViewById<android.view.View>(R.id.disagreeButton).performClick()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // isNullOrEmpty accepts a token that was removed as well as one that was emptied.
        waitFor("signing out") { prefs.getString("auth_jwt", "").isNullOrEmpty() }
        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        assertTrue(activity.currentFragment() is LoginFragment)
    }
}
