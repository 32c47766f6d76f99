/*
 * One test signs the parent in through MainActivity's form and opens the sections menu from the
 * toolbar icon. It switches school in SchoolsMenuBottomSheetDialog and taps rows by position. Each
 * wait is a UiSteps.texts call given a view supplier and a condition on the texts found, and its
 * returned list is what the assertions check.
 */
package app.diff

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
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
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

/** The sections menu lists the current school's sections and forms; a tapped section or form opens its screen. */
@RunWith(RobolectricTestRunner::class)
class SectionsMenuTest {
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
    fun theMenuListsTheSchoolsSectionsAndOpensTheTappedOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // The home screen's prompt shows that sign-in has finished before the menu icon is tapped.
        texts({ activity.window.decorView }) { "Remind me later" in it }
        activity.binding.ivMenu.performClick()
        // Lambdas, not values, so each wait looks the view up again after the screen changes.
        val menu = { activity.findViewById<View>(R.id.rvSections) }
        // The parent of the menu title holds the whole menu screen, the school name included.
        val screen = { activity.findViewById<View>(R.id.tvMediaMenuMenuTitle)?.parent as View? }
        assertTrue(texts(screen) { "Dining" in it }.containsAll(listOf("Riverside High", "Athletics", "Dining")))

        // The school's name opens the schools sheet; another school there switches the menu to its sections.
        activity.findViewById<View>(R.id.tvSchoolName).performClick()
        // Null until the sheet is shown as a dialog.
        val sheet = {
            activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<SchoolsMenuBottomSheetDialog>().firstOrNull()?.dialog?.window?.decorView
        }
        texts(sheet) { "Riverside Elementary" in it }
        val schools = sheet()!!.findViewById<RecyclerView>(R.id.schools_menu_school_elements)
        rowShowing(schools, "Riverside Elementary").performClick()
        val shown = texts(screen) { "Lunch survey" in it }
        assertTrue(shown.toString(), shown.containsAll(listOf("Riverside Elementary", "News", "Events", "Forms", "Field trip permission", "Lunch survey")))

        // A form that is gone opens nothing; a tapped section becomes the current one and opens its screen.
        val list = menu() as RecyclerView
        // getChildAt counts laid-out rows, so these positions follow the order in which the server
        // lists the chosen school's sections and forms.
        list.getChildAt(4).performClick()
        // Nothing is expected to change, so a fixed number of idles replaces a wait before
        // checking that the destination stayed the same.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertEquals(R.id.sectionsMenuFragment, activity.navController.currentDestination?.id)
        list.getChildAt(3).performClick()
        // texts serves only as a wait here: the condition ignores the texts and checks the
        // destination.
        texts(menu) { activity.navController.currentDestination?.id == R.id.formV2DetailsFragment }
        assertEquals(R.id.formV2DetailsFragment, activity.navController.currentDestination?.id)
        repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        activity.navController.popBackStack()
        texts(menu) { "Forms" in it }
        (menu() as RecyclerView).getChildAt(2).performClick()
        // The Back button's text shows the forms screen is drawn before its destination is
        // checked.
        texts({ activity.findViewById(R.id.btn_back) }) { "Back" in it }
        assertEquals(R.id.formsFragment, activity.navController.currentDestination?.id)
    }
}
