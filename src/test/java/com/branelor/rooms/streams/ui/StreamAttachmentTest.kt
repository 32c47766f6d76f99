/*
 * Signs a student in by posting a password grant to the stub server's token endpoint, and points
 * the app's api_url and auth_url at that server before the activity is built. The token and the
 * selected class go into preferences only after the activity exists. The test navigates to the
 * stream, taps a post's latest picture, and checks the attachment viewer's page, its file list and
 * a file URL, then pages once with the next button. The helpers find the current fragment through
 * the nav host and poll with waitFor, which throws after 20 s.
 */
package com.branelor.rooms.streams.ui

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentViewerFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * A stream post's attachment opens the attachment viewer on that file, whose next button pages on:
 * the student taps the seeded post's second file in Class 3A's stream.
 */
@RunWith(RobolectricTestRunner::class)
class StreamAttachmentTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun aTappedAttachmentOpensTheViewerOnItsPage() {
        val body = """{"grant_type":"password","username":"sam@example.org","password":"student123"}"""
        // The token is fetched with OkHttp before the activity exists, and use() closes the
        // response.
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "oauth/token").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()).getString("access_token") }
        // clear() removes preferences left by earlier tests before the server URLs are written.
        // commit() stores them synchronously before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear()
            .putString("api_url", server.url()).putString("auth_url", server.url()).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Signed in, with Class 3A chosen on the rooms menu, as the menu stores it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("auth_jwt", token)
            .putString("last_selected_class", "3").commit()
        // The stream opens by direct navigation rather than through the rooms menu.
        activity.navController.navigate(R.id.streamsFragment)
        val stream = waitFor { activity.current() as? StreamsFragment }

        val list = stream.requireView().findViewById<RecyclerView>(R.id.streamList)
        // The post's latest picture (the second of its two) opens the viewer at that file.
        waitFor {
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so the list measures to its content.
            // The layout then gives it 4000 px to attach rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 1000, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.withText("Science fair pictures") != null }
        }.findViewById<View>(R.id.stream_card_latest_picture).performClick()

        // Polled until the nav host's current fragment is the viewer.
        val viewer = waitFor { activity.current() as? AttachmentViewerFragment }
        val binding = viewer.binding!!
        // Page index 1, because the tapped picture is the post's second attachment.
        assertEquals(1, binding.pager.currentItem)
        assertEquals(
            listOf("science-fair-1.png", "science-fair-2.png", "winners.pdf"),
            viewer.viewModel.attachments.map { it.fileName },
        )
        // The file URL is built on the server's base URL.
        assertEquals(server.url() + "files/902", viewer.viewModel.attachments[1].url)

        binding.nextAttachmentButton.performClick()
        // The toolbar title follows the page and changes after the pager moves.
        waitFor { binding.toolbar.title?.toString()?.takeIf { it == "winners.pdf" } }
        assertEquals(2, binding.pager.currentItem)
        // On the last page, index 2 of 3, the next button is gone.
        assertEquals(View.GONE, binding.nextAttachmentButton.visibility)
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * The current destination, meaning the nav host's primary navigation fragment. It is null
     * while no nav host is the activity's primary navigation fragment.
     */
    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles and checks every 10 ms until 20 s pass, returning the first non-null value and
     * otherwise throwing.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }
}
