/*
 * Two tests sign the parent in, navigate straight to the sections menu, tap Dining and read the
 * texts of the dining screen's whole window. They then follow the disclaimer to webViewFragment,
 * and the second test comes back and follows it again. signedInMenu is the shared start.
 * UiSteps.texts does every wait, given a view supplier and a condition on the texts found.
 */
package app.dining.menu

import app.UiSteps.texts
import app.UiSteps.rowShowing
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The sections menu's Dining opens the school's menus: the first day's meals, the days' list and the disclaimer link. */
@RunWith(RobolectricTestRunner::class)
class DiningScreenTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use asks ApplicationProvider for the context again.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Signs the parent in and opens the rooms menu, once it lists Dining. */
    private fun signedInMenu(): Pair<MainActivity, () -> View?> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Waits for the home screen's prompt, so sign-in has finished before the navigation
        // controller is used.
        texts({ activity.window.decorView }) { "Remind me later" in it }
        // Goes to the menu through the controller, not through the toolbar icon.
        activity.navController.navigate(R.id.sectionsMenuFragment)
        val menu = { activity.findViewById<View>(R.id.rvSections) }
        // Returns only once Dining is listed, so callers can tap it at once.
        texts(menu) { "Dining" in it }
        return activity to menu
    }

    @Test
    fun diningShowsTheFirstDaysMealsAndTheDisclaimerOpensTheStatement() {
        val (activity, menu) = signedInMenu()
        val list = menu() as RecyclerView
        rowShowing(list, "Dining").performClick()
        // rootView reaches past the list, so the titles and the disclaimer are read as well as the
        // rows.
        val screen = { activity.findViewById<View>(R.id.rvDiningFragment)?.rootView }
        // The condition needs two meal texts and the disclaimer, so the wait ends only when the
        // meals and the footer are both drawn.
        val shown = texts(screen) { "Chicken wrap" in it && "Porridge" in it && "Non-discrimination statement" in it }
        assertEquals(R.id.diningFragment, activity.navController.currentDestination?.id)
        // The first day's meals; its empty dinner is left out. The list has a row a day with its lunch.
        assertTrue(shown.toString(), shown.containsAll(listOf("Dining", "Riverside High", "Breakfast", "Porridge", "Lunch",
            "Vegetable soup", "Chicken wrap", "Fish and chips", "Non-discrimination statement")))
        assertFalse(shown.toString(), "Dinner" in shown)
        activity.findViewById<View>(R.id.tvDiningDisclaimer).performClick()
        // texts serves only as a wait on the destination; the condition ignores the texts.
        texts(screen) { activity.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun backFromTheDisclaimerShowsItsLinkAgain() {
        val (activity, menu) = signedInMenu()
        rowShowing(menu() as RecyclerView, "Dining").performClick()
        val screen = { activity.findViewById<View>(R.id.rvDiningFragment)?.rootView }
        texts(screen) { "Non-discrimination statement" in it }
        activity.findViewById<View>(R.id.tvDiningDisclaimer).performClick()
        texts(screen) { activity.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)

        // Back on the menus, the disclaimer link shows again and still opens the statement.
        activity.onBackPressedDispatcher.onBackPressed()
        // Both must hold: being back on diningFragment is not enough until the link is drawn
        // again.
        val shown = texts(screen) { activity.navController.currentDestination?.id == R.id.diningFragment && "Non-discrimination statement" in it }
        assertEquals(R.id.diningFragment, activity.navController.currentDestination?.id)
        assertTrue(shown.toString(), "Non-discrimination statement" in shown)
        // The link must still work after coming back, not just be shown.
        activity.findViewById<View>(R.id.tvDiningDisclaimer).performClick()
        texts(screen) { activity.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
    }
}
