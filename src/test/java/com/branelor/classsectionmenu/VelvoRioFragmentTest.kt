/*
 * Runs the rooms menu end to end against a local HTTP server that answers the classes request. One
 * ward is added to the repository, and a sync fills the rooms. The header then opens the class
 * selector, a chosen class shows its section rows, and the view model's back handling hides the
 * selector again. The rows helper lays a list out and reads the title of each row until the titles
 * match, so each assertion checks what was rendered rather than what the adapter holds.
 */
package com.branelor.classsectionmenu

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.sun.net.httpserver.HttpServer
import guardian.GuardianWard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The rooms menu: the wards are listed, syncing loads the classes, choosing one in the selector
 * shows it with its sections, and back (BackPressedCallback kind 12 calls viewModel.onBackPressed)
 * closes the selector.
 */
@RunWith(RobolectricTestRunner::class)
class VelvoRioFragmentTest {

    /** The title views of the ward, class and section rows. */
    private val titles = listOf(R.id.tvStudentName, R.id.tvVelvoRioClassName, R.id.subscribeSwitchLabel)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The titles the list shows once they are [expected] (list updates may be diffed off the main thread), or after 5 s. */
    private fun rows(list: RecyclerView, expected: List<String>): List<String> {
        // Once the deadline passes, the last titles seen are returned instead of throwing, so the
        // caller's assertEquals prints them next to the expected ones.
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            idle()
            // A zero height spec is UNSPECIFIED, so only the width is fixed, at 1000 px. The
            // layout call then places the rows in a 1000 by 2000 box, which creates the child
            // views read below.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 1000, 2000)
            // Each row has one of the three title ids, so the first one found gives the row's
            // text. A row with none of them makes firstNotNullOf throw.
            val shown = (0 until list.childCount).map { row -> titles.firstNotNullOf { id -> list.getChildAt(row).findViewById<TextView>(id) }.text.toString() }
            if (shown == expected || System.currentTimeMillis() > deadline) return shown
            Thread.sleep(20)
        }
    }

    @Test
    fun choosesAClassAndBackClosesTheSelector() {
        // The classes the server lists for the signed-in user (GET api/v1/classes).
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/api/v1/classes") { exchange ->
            val body = """[{"id":7,"name":"Algebra 1","school_id":1},{"id":8,"name":"Biology","school_id":1}]""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
            // clear() drops preferences left by earlier tests. commit writes synchronously, so the
            // app reads the new address at once.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
                .putString("api_url", "http://localhost:${server.address.port}/").commit()
            (app.generatedComponent() as AppDependencies).classesRepositoryProvider.get()
                .addUser(GuardianWard("w1", "Ana Lopez"))

            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Opened through its destination in the main graph, as the main screen opens it.
            activity.navController.navigate(R.id.roomsEntryFragment)
            idle()
            // The activity's primary navigation fragment is the nav host, and its own primary
            // fragment is the destination just navigated to. The cast fails if any other screen is
            // on top.
            val fragment = activity.supportFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.primaryNavigationFragment as VelvoRioFragment
            val view = fragment.requireView()
            val header = view.findViewById<TextView>(R.id.headerText)
            val selector = view.findViewById<RecyclerView>(R.id.rvVelvoRioClassSelector)
            assertEquals(listOf("Ana Lopez"), rows(view.findViewById(R.id.classesRecycler), listOf("Ana Lopez")))

            // The toggle starts the sync. The loop then polls the repository for up to 10 s,
            // idling the main looper between polls so the results can be delivered.
            view.findViewById<View>(R.id.toggleView).performClick()
            val deadline = System.currentTimeMillis() + 10_000
            while (fragment.viewModel.roomsRepository.rooms.value.isEmpty() && System.currentTimeMillis() < deadline) {
                idle(); Thread.sleep(20)
            }
            idle()
            header.performClick()
            idle()
            assertEquals(View.VISIBLE, selector.visibility)
            assertEquals(listOf("Algebra 1", "Biology"), rows(selector, listOf("Algebra 1", "Biology")))

            // Index 1 is the second laid-out row, in the order the server listed the classes.
            selector.getChildAt(1).performClick()
            idle()
            assertEquals("Biology", header.text.toString())
            assertEquals(View.GONE, selector.visibility)
            assertEquals(listOf("Stream", "Messages", "Classwork", "Forms", "Class info"), rows(view.findViewById(R.id.loadingRecycler), listOf("Stream", "Messages", "Classwork", "Forms", "Class info")))

            header.performClick()
            idle()
            assertEquals(View.VISIBLE, selector.visibility)
            fragment.viewModel.onBackPressed()
            idle()
            assertEquals(View.GONE, selector.visibility)
        } finally {
            // Stops the server with a zero-second delay. It is in finally so the port is freed
            // even when an assertion fails.
            server.stop(0)
        }
    }
}
