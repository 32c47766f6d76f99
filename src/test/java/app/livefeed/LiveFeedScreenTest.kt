/*
 * Signs in through the login form against a per-test StubServer, opens Live feed from the sections
 * menu, and checks the post cards, the gallery launch from a picture, and the year filter sheet.
 * Its own texts and collect helpers gather the strings of visible text views under a root. texts
 * lays that root out at a fixed size, idles the main looper and polls until a condition holds or
 * fifteen seconds pass, returning the last strings either way. Views are passed as suppliers so
 * each poll finds them anew.
 */
package app.livefeed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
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

/** The sections menu's Live feed shows the school's posts as cards; a post's picture opens the gallery; the year filter picks a year. */
@RunWith(RobolectricTestRunner::class)
class LiveFeedScreenTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the current test's application context.
     */
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun texts(view: () -> View?, done: (List<String>) -> Boolean): List<String> {
        // A real-time deadline: the loop sleeps between polls, so work off the main thread gets
        // time to finish.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = mutableListOf<String>()
            // Measuring and laying out the root at an exact 1000 by 3000 pixels lets RecyclerViews
            // create and bind rows before the texts are read.
            view()?.let { root ->
                root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1000, 3000)
                collect(root, shown)
            }
            // On timeout the last strings are still returned, so the caller's assertion message
            // shows what was on screen.
            if (done(shown) || System.currentTimeMillis() > end) return shown
            Thread.sleep(20)
        }
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is invisible or gone is skipped along with all its children, so hidden texts
        // never count.
        if (view.visibility != View.VISIBLE) return
        // Any TextView subclass, such as a button, adds its text too.
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    @Test
    fun liveFeedShowsThePostsAndAPictureOpensTheGallery() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        texts({ activity.window.decorView }) { "Remind me later" in it }
        activity.navController.navigate(R.id.sectionsMenuFragment)
        val menu = { activity.findViewById<View>(R.id.rvSections) }
        texts(menu) { "Live feed" in it }
        // The menu row whose gathered texts contain "Live feed" is clicked; first throws if no
        // bound row shows it.
        val list = menu() as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> mutableListOf<String>().also { collect(row, it) }.contains("Live feed") }.performClick()
        // The empty-state view is only a way to reach the window's root view, so the toolbar title
        // is gathered too. Until that view exists the supplier gives null and nothing is
        // collected.
        val screen = { activity.findViewById<View>(R.id.tvLiveFeedNoPosts)?.rootView }
        val shown = texts(screen) { "Coach Park" in it }
        assertEquals(R.id.liveFeedFragment, activity.navController.currentDestination?.id)
        // shown.toString() is the failure message and lists everything that was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Live feed", "Riverside High", "2026-11-20",
            "Our robotics team won the regional final!", "Coach Park", "Photos from the autumn cross-country run.")))
        // Hidden views are skipped, so this means the empty-state text is not visible.
        assertTrue(shown.toString(), "No posts yet." !in shown)
        activity.findViewById<View>(R.id.singleImageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.branelor.gallery.GalleryActivity", started.component?.className)
        assertEquals(listOf(server.url() + "files/911"), started.getStringArrayExtra("images")?.toList())
        // The toolbar's Filter offers the feed's years; applying 2025 leaves that year's post alone.
        activity.findViewById<View>(R.id.filterMenu).performClick()
        // The filters sheet is found by its tag among the primary navigation fragment's children.
        // Each null-safe step gives null until the dialog has a window, and texts keeps waiting
        // meanwhile.
        val sheetView = { (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .findFragmentByTag("FiltersBottomSheetDialog") as DialogFragment?)?.dialog?.window?.decorView }
        assertTrue(texts(sheetView) { "2025" in it }.containsAll(listOf("2026", "2025")))
        // Depth-first search that clicks the first TextView whose text matches; any stops at the
        // first click that returns true.
        fun tap(root: View, text: String): Boolean = if (root is TextView && root.text == text) root.performClick()
            else root is ViewGroup && (0 until root.childCount).any { tap(root.getChildAt(it), text) }
        tap(sheetView()!!, "2025")
        // The apply button is looked up in the sheet's view tree, since the dialog has its own
        // window apart from the activity's.
        sheetView()!!.findViewById<View>(R.id.filtersApplyButton).performClick()
        val graduation = "Graduation day: congratulations to the class of 2025."
        // Waits for both conditions: the 2025 post shown and "Coach Park" gone.
        val filtered = texts(screen) { graduation in it && "Coach Park" !in it }
        assertTrue(filtered.toString(), graduation in filtered && "Coach Park" !in filtered)
    }
}
