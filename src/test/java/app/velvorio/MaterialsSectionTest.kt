/*
 * Signs a parent in against a StubServer and opens the rooms menu. It then switches classes
 * through the class selector and compares the section labels and counts each class lists. Finally
 * it opens Materials and checks that the documents list survives a pause and resume. choose opens
 * the selector from the header, waits until the wanted class is listed and taps that row. Each
 * texts call is given a view lookup and a condition on the gathered texts, and the test compares
 * its result only once the condition names the item expected to arrive last.
 */
package app.velvorio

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

/**
 * The rooms menu's Materials section (seed: the flag "rooms-materials-vue" on, materials enabled in
 * Class 3A only): Class 4B lists no Materials, Class 3A does, and a tap opens the documents list.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialsSectionTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Lays the view out and returns the texts it shows once [done] holds for them, or after 15 s. */
    private fun choose(menu: VelvoRioFragment, name: String) {
        // Tapping the header opens the class selector. Its rows arrive asynchronously, so texts is
        // asked for the selector's texts until name is among them, and only then does rowShowing
        // find that row to click.
        val view = menu.requireView()
        view.findViewById<View>(R.id.headerText).performClick()
        texts({ view.findViewById(R.id.rvVelvoRioClassSelector) }) { name in it }
        val selector = view.findViewById<RecyclerView>(R.id.rvVelvoRioClassSelector)
        rowShowing(selector, name).performClick()
    }

    @Test
    fun materialsShowForTheClassThatEnablesThemAndOpenTheDocumentsList() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // A bounded poll of 15 s: the main looper is idled every 20 ms until sign-in lands on the
        // rooms entry destination.
        val end = System.currentTimeMillis() + 15_000
        while (activity.navController.currentDestination?.id != R.id.roomsEntryFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The activity's primary navigation fragment is the nav host, and the nav host's own
        // primary navigation fragment is the shown screen. The cast fails if any screen other than
        // the rooms menu is showing.
        val menu = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as VelvoRioFragment
        menu.requireView().findViewById<View>(R.id.toggleView).performClick()
        // sections is a lookup, not a view, so each call finds the recycler again after the list
        // is rebuilt.
        val sections = { menu.requireView().findViewById<View>(R.id.loadingRecycler) }

        choose(menu, "Class 4B")
        // Each section with its count (GET api/v1/me/badges: unread threads 1, open classwork 4).
        assertEquals(listOf("Stream", "1", "Messages", "4", "Classwork", "Forms", "Class info"), texts(sections) { "4" in it }.filter { it.isNotEmpty() })
        choose(menu, "Class 3A")
        // Class 3A adds Behavior and Materials. Waiting for "Materials" rather than "4" makes sure
        // the list was rebuilt for the new class, because the Class 4B list already held "4".
        assertEquals(listOf("Stream", "1", "Messages", "Behavior", "4", "Classwork", "Materials", "Forms", "Class info"), texts(sections) { "Materials" in it }.filter { it.isNotEmpty() })

        val list = menu.requireView().findViewById<RecyclerView>(R.id.loadingRecycler)
        // getChildAt counts the recycler's attached child views, so index 4 is the fifth row on
        // screen. The test relies on that row being Materials in the order above.
        list.getChildAt(4).performClick()
        // The documents list loads from the server, so the wait runs until "Assembly.avi" appears
        // before anything is asserted.
        val documents = texts({ activity.findViewById(R.id.rvDocuments) }) { "Assembly.avi" in it }
        assertEquals(R.id.documentsFragment, activity.navController.currentDestination?.id)
        assertTrue(documents.toString(), documents.containsAll(listOf("Lunch menu.txt", "Assembly.avi")))

        // Another activity over it (the video player) and back: the documents list stays.
        controller.pause().resume()
        // 25 rounds of idling plus 20 ms sleeps give about half a second for any resume work to
        // change the destination before the check.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(R.id.documentsFragment, activity.navController.currentDestination?.id)
    }
}
