/*
 * Follows a student's way from the rooms menu to a class's stream, signing in by token rather than
 * through the login form. The @Before step starts the server, fetches the token and writes the
 * server URLs into cleared preferences. openStream stores the token once the activity exists and
 * walks the menu through its toggle, class selector and Stream section. One test opens the
 * assignment's submit screen from its card, and the other swaps in an immediate WorkManager,
 * leaves the stream and waits for the server to record the post as seen. @After removes that
 * WorkManager and stops the server.
 */
package com.branelor.rooms.streams.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The way to an assignment's submit screen: on the rooms menu the student syncs the classes,
 * chooses Class 3A and its Stream section; the class's stream lists the announcement and the
 * assignment, and the assignment's row opens the submit screen through the submit deep link.
 */
@RunWith(RobolectricTestRunner::class)
class StreamPathTest {
    private lateinit var server: StubServer
    /**
     * Set in signIn, and openStream stores it once the activity exists.
     */
    private lateinit var jwt: String

    @Before
    fun signIn() {
        server = StubServer.start(0)
        val body = """{"grant_type":"password","username":"sam@example.org","password":"student123"}"""
        val response = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "oauth/token").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute()
        // The !! throws when the token response has no body.
        jwt = JSONObject(response.body!!.string()).getString("access_token")
        // clear() drops earlier preferences, and commit() writes the server URLs before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear()
            .putString("api_url", server.url()).putString("auth_url", server.url()).commit()
    }

    @After
    fun stop() {
        // Removes the test WorkManager that the seen-marking test installs, so later tests get the
        // app's own WorkManager again.
        WorkManagerImpl.setDelegate(null)
        server.stop()
    }

    /** Opens Class 3A's stream from the rooms menu as the student. */
    private fun openStream(activity: MainActivity): RecyclerView {
        // Lets the activity finish starting before the token is written.
        idle()
        // The student's token, as the sign-in stores it; the rooms menu opens as the main screen opens it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("auth_jwt", jwt).commit()
        activity.navController.navigate(R.id.roomsEntryFragment)
        val menu = waitFor { activity.current() as? VelvoRioFragment }
        val view = menu.requireView()
        view.findViewById<View>(R.id.toggleView).performClick()
        // Waits until the rooms repository holds rooms after the toggle, so the class selector has
        // classes to list.
        waitFor { menu.viewModel.roomsRepository.rooms.value.takeIf { it.isNotEmpty() } }
        view.findViewById<View>(R.id.headerText).performClick()
        // rowWithText waits for each row before it is clicked.
        rowWithText(view.findViewById(R.id.rvVelvoRioClassSelector), "Class 3A").performClick()
        rowWithText(view.findViewById(R.id.loadingRecycler), "Stream").performClick()

        return waitFor { activity.current() as? StreamsFragment }.requireView().findViewById(R.id.streamList)
    }

    @Test
    fun theStreamsAssignmentOpensItsSubmitScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = openStream(activity)
        // Waits until the announcement's row shows, proving the stream lists it. The row itself
        // isn't used.
        rowWithText(list, "Field trip on Friday")
        // The assignment's card: its button opens the submit screen.
        rowWithText(list, "Reading log").findViewById<View>(R.id.stream_card_action).performClick()

        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        // The submit screen's arguments must carry the assignment id as a string.
        assertEquals("40", submit.requireArguments().getString("assignmentId"))
        // labelTwo showing the assignment's title means the submit screen has loaded its details.
        waitFor { submit.binding?.labelTwo?.text?.toString()?.takeIf { it == "Reading log" } }
    }

    @Test
    fun thePostsTheStreamShowedAreMarkedSeenWhenTheStudentLeavesIt() {
        // The app's WorkManager configuration running work at once, as MessageThreadWorkerTest has it.
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        // Both executors run each task on the calling thread, so work enqueued on leaving the
        // stream runs at once.
        val config = Configuration.Builder(app.workManagerConfiguration).setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // Installed before the activity is built, so the app's WorkManager calls reach this test
        // instance.
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the post's row shows, so the stream has displayed it before the student
        // leaves.
        rowWithText(openStream(activity), "Science fair pictures")
        // Back leaves the stream, which is when the shown posts are to be marked seen.
        activity.onBackPressedDispatcher.onBackPressed()
        // The store is read under its own lock because the server thread writes to it. The wait
        // lasts until the post's seen_by holds the expected id.
        waitFor { synchronized(server.store()) { server.store().get("posts", "61").takeIf { stubs.server.Store.has(it, "seen_by", "101") } } }
    }

    /** The list's row that shows [text], once the list shows it. */
    private fun rowWithText(list: RecyclerView, text: String): View = waitFor {
        // A height spec of 0 is UNSPECIFIED, and the layout gives the list 2000 px to attach rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in it.texts() }
    }

    /**
     * All TextView texts under the view, depth-first, with other leaf views adding none.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 800 rounds of idle, check and 10 ms sleep, which is at least 8 s, before throwing.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }
}
