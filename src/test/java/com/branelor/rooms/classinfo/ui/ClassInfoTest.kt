/*
 * Signs in through the login form, waits for the rooms menu, picks the class in the menu's class
 * selector and then its Class info section, and checks the screen that opens. Lists are read
 * through UiSteps.texts, given a view supplier and a condition on the gathered texts, and rows are
 * picked by their shown text through rowShowing. The class page is checked through the WebView
 * shadow's last loaded data, which is Base64-decoded before searching.
 */
package com.branelor.rooms.classinfo.ui

import app.UiSteps.rowShowing
import app.UiSteps.texts
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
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

/** The rooms menu's Class info row of Class 3A: the class's name, its page and its two teachers. */
@RunWith(RobolectricTestRunner::class)
class ClassInfoTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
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
    fun classInfoShowsTheClassPageAndTeachers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Polls up to 15 s for the rooms menu. On timeout it falls through, and the menu lookup
        // below fails.
        val end = System.currentTimeMillis() + 15_000
        while (activity.navController.currentDestination?.id != R.id.roomsEntryFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The nav host is the activity's primary navigation fragment, and its primary navigation
        // fragment is the current destination, the rooms menu.
        val menu = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as VelvoRioFragment
        // toggleView and then headerText are clicked before the class selector is read.
        menu.requireView().findViewById<View>(R.id.toggleView).performClick()
        menu.requireView().findViewById<View>(R.id.headerText).performClick()
        val selector = { menu.requireView().findViewById<RecyclerView>(R.id.rvVelvoRioClassSelector) }
        // Waits until the selector lists the class, so rowShowing finds its row.
        texts(selector) { "Class 3A" in it }
        rowShowing(selector(), "Class 3A").performClick()
        // After a class is chosen, loadingRecycler lists its sections.
        val sections = { menu.requireView().findViewById<RecyclerView>(R.id.loadingRecycler) }
        texts(sections) { "Class info" in it }
        rowShowing(sections(), "Class info").performClick()

        // Waits until the title shows the class name.
        val shown = texts({ activity.findViewById(R.id.titleText) }) { "Class 3A" in it }
        assertEquals(R.id.classInfoFragment, activity.navController.currentDestination?.id)
        val teachers = texts({ activity.findViewById(R.id.recyclerView) }) { "Alex Lee" in it }
        // The teacher list's texts in view order: each teacher's name followed by that teacher's
        // email.
        assertEquals(listOf("Terry Tran", "teacher@example.org", "Alex Lee", "alex.lee@example.org"), teachers)
        assertTrue(shown.toString(), "Class 3A" in shown)
        // lastLoadData holds the data, MIME type and encoding of the WebView's last loadData call.
        val page = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.classInfoWebView)).lastLoadData
        // Flag 0 is Base64.DEFAULT. The page data is Base64, so it is decoded before the text
        // search.
        assertTrue(String(android.util.Base64.decode(page.data, 0)).contains("room 12"))
    }
}
