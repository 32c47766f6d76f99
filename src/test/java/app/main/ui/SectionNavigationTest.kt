/*
 * Checks when a section opens its screen, using the home feed and then the sections menu. The test
 * signs in through a login view model, starts the main activity and waits for the home feed to
 * bind a row titled "Parents evening". Clicking that row must reach the events screen with exactly
 * one events entry on the back stack. It then navigates to the sections menu and sets the schools
 * store's current section directly. The destination must stay on the menu. The server is started
 * inside the test and stopped in finally, so it closes even when an assertion throws.
 */
package app.main.ui

import app.UiSteps.idleUntil
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.home.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A section made current outside the sections menu opens its screen once; while the menu shows, the menu opens it. */
@RunWith(RobolectricTestRunner::class)
class SectionNavigationTest {
    /**
     * Recursively gathers every fragment in the manager and in all nested child managers, each
     * parent before its children.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun anEventOfTheHomeFeedOpensTheEventsScreen() {
        val server = StubServer.start(0)
        try {
            val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
            server.pointTheAppHere(app)
            val deps = app.generatedComponent() as AppDependencies
            val login: LoginViewModel = deps.createLoginViewModel()
            login.emitUserId("parent@example.org"); login.emitPassword("parent123"); login.login()
            // Sign-in gets up to 30 000 ms here, before the activity is built.
            idleUntil(30_000) { login.loginCompleted.value }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            fun home() = all(activity.supportFragmentManager).filterIsInstance<HomeFragment>().firstOrNull()
            // Each poll lays the list out at 1000 by 3000 pixels so its rows are bound before the
            // text search. The check passes only once the home fragment, its binding and the row
            // all exist.
            idleUntil(30_000) { home()?.binding?.recyclerView2?.let { it.layout(0, 0, 1000, 3000); withText(it, "Parents evening") } != null }
            var row = withText(home()!!.binding!!.recyclerView2, "Parents evening")
            // Climbs from the matched TextView to the first clickable ancestor, since the click
            // handler sits on the row rather than on the text.
            while (row != null && !row.isClickable) row = row.parent as? View
            row!!.performClick()
            idleUntil(30_000) { activity.navController.currentDestination?.id == R.id.eventsFragment }
            assertEquals(R.id.eventsFragment, activity.navController.currentDestination?.id)
            // A count of 1 shows the events screen was pushed once, not once per change of the
            // current section.
            assertEquals(1, activity.navController.currentBackStack.value.count { it.destination.id == R.id.eventsFragment })

            // While the sections menu shows, a section it picks is left to the menu.
            activity.navController.navigate(R.id.sectionsMenuFragment)
            shadowOf(Looper.getMainLooper()).idle()
            // Sets the current section on the store from the graph, as a change made outside the
            // screen would.
            deps.schoolsStoreProvider.get().currentSection.value = school.SectionType.ATHLETICS
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.sectionsMenuFragment, activity.navController.currentDestination?.id)
        } finally {
            server.stop()
        }
    }
}
