/*
 * Opens the behaviour screen of a class without the login UI. signIn gets a token straight from
 * the stub server and stores it in default preferences. The test then adds a guardian ward to the
 * classes repository, and openBehavior selects class 3 through the Hilt graph before navigating.
 * The parent test reads the Overview and Activity log tabs, and the staff test opens a note,
 * checks the send button against the reply length and follows the send to the message thread.
 * Reads go through texts, which walks only visible views, and waitFor, which polls 500 times and
 * then throws.
 */
package com.branelor.pbis.behavior

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import classes.selectLoadedClass
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import dagger.hilt.internal.GeneratedComponentManager
import guardian.GuardianWard
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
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
import selection.SelectableItem
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The behaviour screen of Class 3A: a parent's overview (points, the rewards of type
 * INCENTIVE_REWARD only) and history newest first; staff also see the teachers' notes and send one
 * as a message, with a reply of at least 5 characters.
 */
@RunWith(RobolectricTestRunner::class)
class BehaviorTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * The Hilt-generated application component, cast to AppDependencies to reach its providers,
     * and resolved again on every read.
     */
    private val graph get() = (app as GeneratedComponentManager<*>).generatedComponent() as AppDependencies

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Posts the credentials as JSON to oauth/token and stores the returned access token under
     * auth_jwt. It runs before openBehavior builds the activity, so the app starts already signed
     * in.
     */
    private fun signIn(user: String, password: String) {
        val token = URL(server.url() + "oauth/token").openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.setRequestProperty("Content-Type", "application/json")
        token.outputStream.use { it.write("""{"username":"$user","password":"$password"}""".toByteArray()) }
        // Takes the first access_token string value from the raw response body, and the !! throws
        // if there is none.
        val jwt = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(token.inputStream.reader().readText())!!.groupValues[1]
        // commit() writes synchronously, so the token is stored before the activity reads
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auth_jwt", jwt).commit()
    }

    /**
     * Depth-first walk that collects every TextView's text in child order. A null view, or one
     * that isn't VISIBLE, is skipped along with its whole subtree, so hidden tabs and collapsed
     * rows add nothing.
     */
    private fun texts(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        // RecyclerViews are laid out at 1000×3000 px first, so their rows are bound and attached
        // before their children are read.
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1000, 3000)
        }
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /**
     * Runs up to 500 rounds of idle, check and 20 ms sleep, which is at least 10 s of sleeping. It
     * returns the first non-null value, or throws an error naming what it waited for.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun openBehavior(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fifty idle-and-sleep rounds, about 1 s, let start-up work settle before the class is
        // selected.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // runBlocking waits for the suspending class selection to finish before the screen is
        // opened.
        runBlocking { graph.classSelectionViewModelProvider.get().selectLoadedClass(listOf(SelectableItem("Class 3A", 3L)), "3") }
        activity.navController.navigate(R.id.behaviorFragment)
        return activity
    }

    @Test
    fun parentSeesPointsRewardsAndHistory() {
        signIn("parent@example.org", "parent123")
        graph.classesRepositoryProvider.get().addUser(GuardianWard("101", "Sam Parker"))
        val activity = openBehavior()
        val tabs = waitFor("tabs") { activity.findViewById<TabLayout>(R.id.behaviorTabs) }
        // A parent gets exactly these two tabs.
        assertEquals(listOf("Overview", "Activity log"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Waits until the last reward title appears, then takes every visible text of the window.
        val overview = waitFor("rewards") { texts(tabs.rootView).takeIf { "Lunch with the teacher" in it } }
        assertTrue(overview.containsAll(listOf("Sam Parker", "120", "Extra recess", "50 points", "150 points")))
        // This reward title must not reach the overview.
        assertFalse("Kindness points" in overview)

        tabs.getTabAt(1)!!.select()
        val history = waitFor("history") { texts(tabs.rootView).takeIf { "Helping a classmate" in it } }
        // Keeps only these three titles, in view order, and takes the last three. The reward title
        // shown earlier by the overview then falls off, and the history's own order is checked
        // newest first.
        assertEquals(listOf("Extra recess", "Late to class", "Helping a classmate"),
            history.filter { it in listOf("Extra recess", "Late to class", "Helping a classmate") }.takeLast(3))
        assertTrue(history.containsAll(listOf("50 points spent", "-5 points", "+10 points")))
    }

    @Test
    fun staffSendANoteAsAMessage() {
        signIn("teacher@example.org", "teacher123")
        // The student the note is sent about: the server writes to the student's parents.
        graph.classesRepositoryProvider.get().addUser(GuardianWard("101", "Sam Parker"))
        val activity = openBehavior()
        // Waiting for three tabs keeps the test from reading the tabs before the staff-only one is
        // added.
        val tabs = waitFor("tabs") { activity.findViewById<TabLayout>(R.id.behaviorTabs)?.takeIf { it.tabCount == 3 } }
        assertEquals("Notes", tabs.getTabAt(1)!!.text.toString())
        tabs.getTabAt(1)!!.select()
        val list = waitFor("notes") { activity.findViewById<RecyclerView>(R.id.notesList)?.takeIf { "Reading log missing" in texts(it) } }
        // The row whose texts include the note title. first() throws if no attached row has it.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Great teamwork" in texts(it) }
        row.findViewById<View>(R.id.ivExpandCollapse).performClick()
        // Only an expanded row shows its send button, so that button's visibility identifies the
        // opened note.
        val open = waitFor("open note") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.btnSendMessage).visibility == View.VISIBLE }
        }
        val field = open.findViewById<TextView>(R.id.etMessageText)
        val send = open.findViewById<View>(R.id.btnSendMessage)
        // Two characters is below the 5-character minimum, so send must stay disabled.
        field.text = "Ok"
        assertFalse(send.isEnabled)
        // Long enough, so send becomes enabled.
        field.text = "We will talk to Sam."
        assertTrue(send.isEnabled)
        send.performClick()
        // Sending must navigate to the message thread.
        waitFor("thread") { activity.navController.currentDestination?.id?.takeIf { it == R.id.messagesThreadFragment } }
        // The typed reply is sent with the note.
        waitFor("reply") { texts(activity.window.decorView).firstOrNull { "We will talk to Sam." in it } }
    }
}
