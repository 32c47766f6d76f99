/*
 * Serves the documents directory from the JDK's HttpServer on a free loopback port: a root holding
 * one folder (id 5) and one file, and folder 5 holding one file. The test sets the app's api_url
 * to this server, opens the documents screen in MainActivity, then walks into the folder and back.
 * Row titles are read straight from the RecyclerView's children. Loads complete on OkHttp threads,
 * so awaitRows idles the main looper, forces a layout and rereads the titles until a condition
 * holds.
 */
package com.branelor.materials.documents.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.appbar.MaterialToolbar
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The documents screen opened from the main screen's graph, with its view model from the object
 * graph, on a small local server: the root lists its folder and file, a folder opens on a tap, and
 * back goes up to the root; back at the root leaves it in place.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsFragmentTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Requests differ only by query: any query containing folderId=5 gets the folder, anything
        // else, including no query, gets the root.
        createContext("/api/v1/documents/directory") { exchange ->
            val body = if (exchange.requestURI.query.orEmpty().contains("folderId=5")) {
                """{"id":5,"name":"Policies","folders":[],"documents":[{"id":7,"name":"Handbook.pdf","extension":"pdf","size":2048,"url":"http://127.0.0.1/h.pdf"}]}"""
            } else {
                """{"id":1,"name":"","folders":[{"id":5,"name":"Policies","itemsCount":1}],"documents":[{"id":3,"name":"Calendar.pdf","extension":"pdf","size":100,"url":"http://127.0.0.1/c.pdf"}]}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length is the byte count of the encoded body, so it matches exactly
            // what is written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the body stream through use completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        // The server starts while the test instance is constructed, before the test method runs.
        start()
    }

    /**
     * A delay of 0 stops the server without waiting for open exchanges.
     */
    @After
    fun stopServer() = server.stop(0)

    @Test
    fun foldersOpenOnATapAndBackGoesUp() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // commit() is synchronous, so the url is stored before MainActivity is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
            .putString("api_url", "http://127.0.0.1:${server.address.port}/").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigateTo(R.id.documentsFragment, null)

        awaitRows(activity) { "Calendar.pdf" in it }
        // The folder row comes first and the file second.
        assertEquals(listOf("Policies", "Calendar.pdf"), rowTitles(activity))
        // The root's toolbar title is Home; inside a folder it becomes the folder's name.
        assertEquals("Home", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)

        // Row 0 is the Policies folder; the click goes to its name view.
        rowView(activity, 0).findViewById<View>(R.id.tvFolderName).performClick()
        awaitRows(activity) { "Handbook.pdf" in it }
        assertEquals(listOf("Handbook.pdf"), rowTitles(activity))
        assertEquals("Policies", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)

        // Back from inside a folder reloads the root listing while staying on documentsFragment,
        // with the add button visible again.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitRows(activity) { "Calendar.pdf" in it }
        assertEquals(R.id.documentsFragment, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fabDocument).visibility)

        // Back at the root keeps the screen's only navigation entry: a file still opens.
        activity.onBackPressedDispatcher.onBackPressed()
        // Row 1 is Calendar.pdf; reaching the preview shows the second back press left the
        // documents screen in place.
        rowView(activity, 1).performClick()
        assertEquals(R.id.documentPreviewFragment, activity.navController.currentDestination?.id)
    }

    /**
     * Null until the documents screen's view exists, which awaitRows checks for.
     */
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.rvDocuments)

    private fun rowView(activity: MainActivity, position: Int): View = list(activity).getChildAt(position)

    private fun rowTitles(activity: MainActivity): List<String> {
        val rows = list(activity)
        return (0 until rows.childCount).map { index ->
            val row = rows.getChildAt(index) as ViewGroup
            (row.findViewById<TextView>(R.id.tvFolderName) ?: row.findViewById(R.id.tvDocumentName)).text.toString()
        }
    }

    /** Runs the main thread until the list shows rows that [done] accepts (the loads run on OkHttp's threads). */
    private fun awaitRows(activity: MainActivity, done: (List<String>) -> Boolean) {
        // 200 rounds of 20 ms, about 4 seconds of sleeping before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val rows = list(activity)
            if (rows != null) {
                rows.measure(
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                )
                // Measure and layout at a fixed size make the list create its rows before the
                // titles are read.
                rows.layout(0, 0, 1080, 1920)
                if (done(rowTitles(activity))) return
            }
            Thread.sleep(20)
        }
        // The message shows the titles last seen, or null if the list never appeared.
        throw AssertionError("The list showed " + list(activity)?.let { rowTitles(activity) })
    }
}
