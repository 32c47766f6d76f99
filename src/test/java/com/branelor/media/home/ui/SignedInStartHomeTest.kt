package com.branelor.media.home.ui

import app.UiSteps.idleUntil
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * A start with a stored session: the main screen's start path asks for the home section and the
 * home screen opens (its view is bound, the pull-to-refresh list shown) instead of crashing; the
 * Home/Rooms switch then opens the rooms menu.
 */
@RunWith(RobolectricTestRunner::class)
class SignedInStartHomeTest {

    private fun home(fm: FragmentManager): HomeFragment? =
        fm.fragments.firstNotNullOfOrNull { f: Fragment -> f as? HomeFragment ?: home(f.childFragmentManager) }

    @Test
    fun aSignedInStartOpensTheHomeScreen() {
        val server = StubServer.start(0)
        try {
            val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
            server.pointTheAppHere(app)
            val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
            login.emitUserId("parent@example.org")
            login.emitPassword("parent123")
            login.login()
            idleUntil(45_000) { login.loginCompleted.value }

            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil(45_000) { home(activity.supportFragmentManager)?.view != null }
            val home = home(activity.supportFragmentManager)
            assertNotNull(home)
            val refresh = home!!.requireView().findViewById<View>(com.branelor.app.R.id.home_swipe_refresh)
            assertNotNull(refresh)
            assertEquals(View.VISIBLE, refresh.visibility)

            // From there the switch's Rooms side opens the rooms menu (the request is home's).
            activity.binding.branelorSwitch.performClick()
            idleUntil(45_000) { activity.navController.currentDestination?.id in activity.velvoRioIds }
            assertTrue(activity.navController.currentDestination?.id in activity.velvoRioIds)
        } finally {
            server.stop()
        }
    }
}
