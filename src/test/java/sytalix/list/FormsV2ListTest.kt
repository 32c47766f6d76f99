/*
 * Signs in through the login screen's own fields, waits until navigation reaches
 * roomsEntryFragment, then opens the Forms V2 list directly. names polls the list until the
 * expected number of rows shows. The search check then reuses that polling after text is typed
 * into etSearch. A StubServer is started for each test and stopped after it.
 */
package sytalix.list

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import java.time.Duration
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

/** The Forms V2 list as the signed-in parent: the active forms, narrowed by a search. */
@RunWith(RobolectricTestRunner::class)
class FormsV2ListTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the current application context.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls about every 120 ms, advancing the main looper by 100 ms of simulated time and then
     * sleeping 20 ms. After 15 seconds it returns whatever is shown, so a failing assertion prints
     * the actual names.
     */
    private fun names(activity: MainActivity, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = activity.findViewById<ViewGroup>(R.id.rvFormsList)
            val shown = mutableListOf<String>()
            // Before the list fragment is on screen the view is missing, and that poll counts as
            // no rows.
            if (list != null) {
                // EXACTLY specs give the RecyclerView a fixed 1000 by 3000 size, so it lays out
                // and binds its rows.
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1000, 3000)
                for (i in 0 until list.childCount) shown += list.getChildAt(i).findViewById<TextView>(R.id.tvFormName).text.toString()
            }
            if (done(shown) || System.currentTimeMillis() > end) return shown
            Thread.sleep(20)
        }
    }

    @Test
    fun activeFormsListAndSearchNarrowsThem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        val end = System.currentTimeMillis() + 15_000
        // Waits up to 15 seconds for sign-in to reach roomsEntryFragment; after a timeout it
        // navigates anyway.
        while (activity.navController.currentDestination?.id != R.id.roomsEntryFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        activity.navController.navigate(R.id.formsV2ListFragment)

        assertEquals(listOf("Field trip permission", "Lunch survey"), names(activity) { it.size == 2 })
        // The lower-case query "lunch" must still leave "Lunch survey" as the only row.
        activity.findViewById<EditText>(R.id.etSearch).setText("lunch")
        assertEquals(listOf("Lunch survey"), names(activity) { it.size == 1 })
    }
}
