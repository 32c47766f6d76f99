/*
 * Signs in through the login view model against a StubServer, opens MainActivity and checks the
 * home screen by reading the visible text of its views. The private helpers walk the fragment tree
 * (all, find) and the view tree (texts, shown), so each assertion compares plain strings. The test
 * then runs a pull to refresh by calling the layout's private listener, taps the first news row
 * and feeds a link to the article sheet's WebViewClient. Each step waits with idleUntil before it
 * asserts. The server is stopped in the finally block even when an assertion fails.
 */
package home

import app.UiSteps.idleUntil
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The home screen shows the current school's feed, events and menu, loads it again on a pull to refresh; an article opens its sheet, whose links open the web page screen. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * Depth first, with each fragment placed before its own child fragments, so a fragment nested
     * inside a NavHost or shown as a dialog is still found.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Returns the first match in that parent-before-child order, or null when there is none;
     * reified T lets filterIsInstance test the runtime type.
     */
    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = all(fm).filterIsInstance<T>().firstOrNull()

    /**
     * Every call appends to the same out list, in child order, and returns it.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // A view that is not VISIBLE is skipped along with its whole subtree, so a GONE time or
        // location field adds no text.
        if (view.visibility == View.VISIBLE) {
            if (view is TextView) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        }
        return out
    }

    private fun shown(list: RecyclerView): List<String> {
        // Without a measure and layout pass the RecyclerView binds no rows, so it would have no
        // children to read; the 1000 by 3000 box gives room for the rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return texts(list)
    }

    @Test
    fun theFeedListsPostsEventsAndMenusAndAnArticleOpens() {
        val server = StubServer.start(0)
        try {
            val app: BlackHatApplication = ApplicationProvider.getApplicationContext()
            server.pointTheAppHere(app)
            val login: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
            // The sign-in happens before MainActivity is built, so the activity starts with the
            // session already in place.
            login.emitUserId("parent@example.org"); login.emitPassword("parent123"); login.login()
            idleUntil(30_000) { login.loginCompleted.value }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The safe calls give null while the fragment, its view binding or the events adapter
            // is not there yet, so the wait simply keeps polling.
            idleUntil(30_000) { find<HomeFragment>(activity.supportFragmentManager)?.binding?.recyclerView2?.adapter != null }
            val binding = find<HomeFragment>(activity.supportFragmentManager)!!.binding!!

            val news = binding.recyclerView1
            // Each news row reads "author · text": the article shows its title, the post its
            // content.
            assertEquals(listOf("Terry Tran · Science fair winners", "Lee Library · The library is open late all week."), shown(news).map { it.trim() })
            // The all-day event shows no time, the one without a venue no location.
            val events = shown(binding.recyclerView2)
            assertTrue(events.toString(), events.containsAll(listOf("Parents evening", "5:00 PM - 7:00 PM", "Main hall", "Winter break", "Dec 21 - Jan 4")))
            // Only "5:00 PM - 7:00 PM" has both " - " and an "M"; "Dec 21 - Jan 4" has no "M", so
            // the all-day event contributes no time line.
            assertEquals(1, events.count { it.contains(" - ") && it.contains("M") })
            // A meal without text is left out.
            assertEquals("Breakfast: Porridge\nLunch: Vegetable soup", binding.root.findViewById<TextView>(R.id.home_menu_text).text.toString())

            // A pull to refresh loads the feed again: a new post shows and the spinner stops.
            server.store().insert("home_feed", com.google.gson.JsonParser.parseString(
                """{"id": 504, "school_id": 11, "type": "post", "title": "Bake sale", "content": "Cakes on Friday", "author": "PTA"}""").asJsonObject)
            val swipe = binding.swipeRefreshLayout
            // Calling the listener directly skips the swipe gesture that normally turns the
            // spinner on, so it is switched on here to check that the refresh turns it off.
            swipe.isRefreshing = true
            // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
            // getter, so the field is read by reflection.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Waits for both at once: the third row and the spinner turned off.
            idleUntil(30_000) { shown(news).size == 3 && !swipe.isRefreshing }
            // The new post is appended last and uses the post format "PTA · Cakes on Friday".
            assertEquals("PTA · Cakes on Friday", shown(news).last().trim())
            assertEquals(false, swipe.isRefreshing)

            // Row 0 is the "Science fair winners" article.
            news.getChildAt(0).performClick()
            idleUntil(30_000) { activity.navController.currentDestination?.id == R.id.newsDetailsDialogFragment }
            assertEquals(R.id.newsDetailsDialogFragment, activity.navController.currentDestination?.id)
            // The dialog fragment can attach after the destination has changed, so the test waits
            // for it separately.
            idleUntil(30_000) { find<NewsDetailsDialogFragment>(activity.supportFragmentManager) != null }
            // If the sheet is missing, the error lists every fragment that was found.
            val sheet = find<NewsDetailsDialogFragment>(activity.supportFragmentManager) ?: error(all(activity.supportFragmentManager).toString())
            assertEquals("Terry Tran", sheet.binding.authorText.text.toString())
            assertEquals("Science fair winners", sheet.binding.titleText.text.toString())
            val web: WebView = sheet.binding.webView
            // Robolectric's shadow exposes the WebView's client, so a link tap is imitated by
            // calling shouldOverrideUrlLoading with a URL.
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.org/science-fair")
            idleUntil(30_000) { activity.navController.currentDestination?.id == R.id.webViewFragment }
            assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        } finally {
            server.stop()
        }
    }
}
