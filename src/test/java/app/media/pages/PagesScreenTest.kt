/*
 * Checks that the sections menu opens the pages screen with the section name, the school name and
 * the pages. The test signs in through the activity's login fields and waits for the "Remind me
 * later" text to show. It then navigates to the sections menu and clicks the "About us" row. On
 * the pages destination it finds the single PagesFragment among the child fragments of the primary
 * navigation fragment. It polls that fragment's view model until both the pages and the school
 * name are present, since they arrive separately, then checks the names and the page titles in
 * order.
 */
package app.media.pages

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.UiSteps.idleUntil
import app.UiSteps.rowShowing
import app.UiSteps.texts
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.pages.ui.PagesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The sections menu's pages section opens the pages screen: the section, the school and the section's pages. */
@RunWith(RobolectricTestRunner::class)
class PagesScreenTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pagesSectionShowsItsNameAndTheSchool() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Used only as a wait: sign-in has finished once the window shows "Remind me later".
        texts({ activity.window.decorView }) { "Remind me later" in it }
        activity.navController.navigate(R.id.sectionsMenuFragment)
        // A lambda, so each poll looks up the menu list again instead of holding a view that may
        // not exist yet.
        val menu = { activity.findViewById<View>(R.id.rvSections) }
        texts(menu) { "About us" in it }
        rowShowing(menu() as RecyclerView, "About us").performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.pagesFragment }
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<PagesFragment>().single()
        idleUntil { screen.viewModel.state.value.pagesState is PagesAvailable && screen.viewModel.state.value.schoolName.isNotEmpty() }
        val state = screen.viewModel.state.value
        assertEquals("About us" to "Riverside High", state.sectionName to state.schoolName)
        // Page titles must come back in the server's order: "Our school", then "Contact".
        assertEquals(listOf("Our school", "Contact"), (state.pagesState as PagesAvailable).pages.map { it.title })
    }
}
