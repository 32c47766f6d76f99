/*
 * Checks a thread's attachments screen against the stub server: the list of files sent in thread
 * 70, and where tapping each one leads. Each test signs in and then navigates straight to the
 * attachments destination through ThreadScreens.open, without passing through the messages list. A
 * tap on the picture row starts GalleryActivity with the picture's server URL in the "images"
 * extra. A tap on the PDF row navigates to the web view destination with url and title arguments.
 * idleUntil runs the main looper until each awaited condition holds.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.rowShowing
import app.UiSteps.texts
import com.branelor.chat.ui.ThreadScreens.rows
import com.branelor.gallery.GalleryActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** The files sent in a thread: a picture opens in the gallery, another file as a web page. */
@RunWith(RobolectricTestRunner::class)
class MessagesThreadAttachmentsTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Signs in as the parent and opens the files of the thread with Terry Tran. */
    private fun openThreadFiles(): Pair<MainActivity, View> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiSteps.signIn(activity, "parent@example.org", "parent123")
        // ThreadScreens.open passes "70" as the "threadId" argument and returns the screen's view
        // once that destination is current and its fragment has a view.
        val view = ThreadScreens.open(activity, R.id.messagesThreadAttachmentsFragment, "70")
        return activity to view
    }

    @Test
    fun listsTheThreadFilesAndOpensEachInItsViewer() {
        val (activity, view) = openThreadFiles()
        val list = view.findViewById<RecyclerView>(R.id.rv)
        // Waits for the last file's name, so both rows are bound before rows(list) reads them.
        idleUntil { "permission-slip.pdf" in texts(list) }

        // Each row yields its file name followed by an empty second text.
        assertEquals(listOf(listOf("museum-map.png", ""), listOf("permission-slip.pdf", "")), rows(list))
        assertEquals("Attachments", texts(view.findViewById(R.id.toolbar)).first())

        rowShowing(list, "museum-map.png").performClick()
        // Robolectric records started activities instead of launching them.
        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity on the next
        // line takes it off.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component?.className)
        // The expected URL is the stub's own base URL followed by files/904, so it carries
        // whatever address the stub was given.
        assertArrayEquals(arrayOf(server.url() + "files/904"), gallery.getStringArrayExtra("images"))

        rowShowing(list, "permission-slip.pdf").performClick()
        idleUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        val page = activity.navController.currentBackStackEntry?.arguments
        assertEquals(server.url() + "files/905", page?.getString("url"))
        assertEquals("permission-slip.pdf", page?.getString("title"))
    }

    @Test
    fun aFileOpensFromItsDownloadButton() {
        val (activity, view) = openThreadFiles()
        val list = view.findViewById<RecyclerView>(R.id.rv)

        rowShowing(list, "permission-slip.pdf").findViewById<View>(R.id.attachmentDownloadButton).performClick()
        // The download button reaches the same web view destination and url as a tap on the row.
        // This wait passes an explicit 3_000 bound to idleUntil, where the row taps use its
        // default.
        idleUntil(3_000) { activity.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals(server.url() + "files/905", activity.navController.currentBackStackEntry?.arguments?.getString("url"))
    }
}
