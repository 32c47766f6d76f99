/*
 * Drives the main activity end to end against a StubServer started before each test and stopped
 * after it. The test signs in through the login form, opens Feed from the sections menu, then
 * checks the listed news and post texts, the gallery launch from a post's picture, and the article
 * details dialog. Waits go through the shared texts helper, which takes a view supplier and a
 * condition on the strings it gathers. Each step needs the screen reached by the step before it.
 */
package app.feed.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.UiSteps.rowShowing
import app.UiSteps.texts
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

/** The sections menu's Feed shows the school's news and posts in one list; a post's picture opens the gallery. */
@RunWith(RobolectricTestRunner::class)
class CombinedFeedScreenTest {
    /**
     * lateinit because each test gets its own server, created in setUp.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // The app is pointed at this server before any activity is built, so the login and feed
        // requests reach it.
        server.pointTheAppHere(ApplicationProvider.getApplicationContext<BlackHatApplication>())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theFeedShowsNewsAndPostsAPictureOpensTheGalleryAndAnArticleItsDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main looper's queued work so the login screen is set up before its fields are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_user_identifier).setText("parent@example.org")
        activity.findViewById<EditText>(R.id.et_password).setText("parent123")
        activity.findViewById<View>(R.id.bt_login_user_password).performClick()
        // Waiting for "Remind me later" anywhere in the window marks the end of the sign-in before
        // the test navigates on.
        texts({ activity.window.decorView }) { "Remind me later" in it }
        // Goes straight to the sections menu through the nav controller instead of tapping through
        // the screen that is showing.
        activity.navController.navigate(R.id.sectionsMenuFragment)
        // A supplier rather than a view, so each poll looks the list up again.
        val menu = { activity.findViewById<RecyclerView>(R.id.rvSections) }
        texts(menu) { "Feed" in it }
        rowShowing(menu(), "Feed").performClick()
        // The returned strings are the ones the assertions below check.
        val shown = texts({ activity.findViewById<View>(R.id.rvCombineFeedList) }) { "Coach Park" in it }
        assertEquals(R.id.combinedFeedFragment, activity.navController.currentDestination?.id)
        // shown.toString() is the failure message, so a missing text prints everything that was on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Robotics team wins regional",
            "Our robotics team won the regional final!", "Riverside High", "2026-11-20", "Coach Park")))
        activity.findViewById<View>(R.id.singleImageView).performClick()
        // Idling lets the click's activity launch be recorded before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.branelor.gallery.GalleryActivity", started.component?.className)
        // The gallery gets the picture's full URL under this test's server.
        assertEquals(listOf(server.url() + "files/911"), started.getStringArrayExtra("images")?.toList())
        val picture = { activity.findViewById<ImageView>(R.id.singleImageView) }
        // Used only as a wait: the condition ignores the gathered strings and holds once the
        // picture's ImageView has a drawable.
        texts({ activity.findViewById(R.id.rvCombineFeedList) }) { picture().drawable != null } // drawn from the stand-in's file
        assertTrue(picture().drawable != null)
        rowShowing(activity.findViewById(R.id.rvCombineFeedList), "Robotics team wins regional").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the news row opens the details dialog as a navigation destination.
        assertEquals(R.id.newsDetailsDialogFragment, activity.navController.currentDestination?.id)
    }
}
