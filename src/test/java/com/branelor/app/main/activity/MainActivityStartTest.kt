/*
 * Starts MainActivity with the default shared preferences cleared so no session is stored. It
 * checks the start destination, the view model's session state and the login mode toggle.
 * startWithNobodySignedIn clears the preferences before the activity is built and idles the main
 * looper, so start-up navigation is done before the tests read it.
 */
package com.branelor.app.main.activity

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.preference.PreferenceManager
import com.branelor.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.ScreenMode

/** The main screen's start: with nobody signed in it opens the sign-in destination. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    /** Starts the main screen with nothing stored. */
    private fun startWithNobodySignedIn(): MainActivity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // commit is synchronous, so the clear has taken effect before the activity's start-up
        // reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun withNobodySignedInTheSignInDestinationOpens() {
        val activity = startWithNobodySignedIn()

        assertEquals(R.id.loginFragment, activity.navController.currentDestination?.id)
        assertEquals(false, activity.getMainViewModel().isSessionReady())
    }

    @Test
    fun theLoginModeTogglesToTheClassesAndBack() {
        val viewModel = startWithNobodySignedIn().getMainViewModel()
        assertEquals(ScreenMode.LOGIN, viewModel.classesRepository.mode)

        // Each toggle flips the mode between LOGIN and CLASSES, so two toggles return to the
        // start.
        viewModel.toggleLoginMode()
        assertEquals(ScreenMode.CLASSES, viewModel.classesRepository.mode)
        viewModel.toggleLoginMode()
        assertEquals(ScreenMode.LOGIN, viewModel.classesRepository.mode)
    }
}
