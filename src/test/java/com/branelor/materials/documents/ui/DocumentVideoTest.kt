/*
 * Runs the whole app against StubServer, a local stub of the backend on a free port.
 * openAssemblyPreview fetches a token from the stub's oauth endpoint with a direct OkHttp call and
 * stores it with the server urls in the default preferences. It then starts MainActivity, opens
 * the documents list and taps the video's row. One test checks the hand-off to the video player,
 * the other that the playback position survives a pause, stop, restart and resume cycle. The app's
 * calls complete on OkHttp threads, so every step goes through waitFor, which idles the main
 * looper between short sleeps.
 */
package com.branelor.materials.documents.ui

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
import com.branelor.core.ui.video.VideoPlayerActivity
import com.google.android.material.appbar.MaterialToolbar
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
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * The seeded video in the school's documents, as the parent meets it: tapping it in the list opens
 * the document preview, whose full-screen button opens the video player on the served address.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentVideoTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun aVideoOpensInThePreviewAndItsFullScreenButtonOpensThePlayer() {
        val (controller, preview) = openAssemblyPreview()
        val activity = controller.get()
        // The preview's toolbar title becomes the document name once loaded; waitFor returns the
        // title itself so it can be compared.
        assertEquals("Assembly.avi", waitFor { preview.view?.findViewById<MaterialToolbar>(R.id.toolbar)?.title })

        // The full-screen icon appears only once the player view exists, so the test waits for the
        // view instead of looking it up once.
        waitFor { preview.view?.findViewById<View>(R.id.exo_fullscreen_icon) }.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        // The player receives the stub's files path for document 9, built on the same base url the
        // app was pointed at.
        assertEquals(server.url() + "files/documents/9", started.getStringExtra("video_url"))
    }

    @Test
    fun theVideoGoesOnFromItsPlaceWhenTheAppComesBack() {
        val (controller, preview) = openAssemblyPreview()
        // After moving the activity through the background and back, the position must still be
        // exactly 1500 ms, not reset.
        preview.player!!.seekTo(1_500)
        controller.pause().stop()
        controller.restart().resume()
        // Lets the restart and resume callbacks run before the position is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1_500L, preview.player!!.currentPosition)
    }

    /** Signs the parent in, then opens the seeded video from the school's documents. */
    private fun openAssemblyPreview(): Pair<ActivityController<MainActivity>, DocumentPreviewFragment> {
        val body = """{"grant_type":"password","username":"parent@example.org","password":"parent123"}"""
        // execute() is synchronous on the test thread, so the token exists before the activity
        // starts.
        val response = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "oauth/token").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute()
        // clear() drops keys left by earlier tests; commit() writes synchronously, so MainActivity
        // sees these keys when it is created.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear()
            .putString("api_url", server.url()).putString("auth_url", server.url()).putString("flags_url", server.url())
            .putString("auth_jwt", JSONObject(response.body!!.string()).getString("access_token")).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Once the signed-in start has landed (home, or the rooms menu with the rooms view on), the
        // documents screen is opened from there.
        waitFor { activity.current()?.takeIf { activity.getMainViewModel().isSessionReady() } }
        activity.navController.navigate(R.id.documentsFragment)

        val row = waitFor { rows(activity)?.firstOrNull { it.title() == "Assembly.avi" } }
        row.performClick()
        // The tap navigates away; the safe cast yields null until the current screen is the
        // preview fragment.
        return controller to waitFor { activity.current() as? DocumentPreviewFragment }
    }

    private fun rows(activity: MainActivity): List<View>? {
        // Null while the documents screen isn't displayed yet, which waitFor treats as not ready.
        val list = activity.findViewById<RecyclerView>(R.id.rvDocuments) ?: return null
        // A fixed 1080x1920 measure and layout makes the RecyclerView create its child rows, which
        // getChildAt then reads.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * A row has either a folder name view or a document name view; whichever is found supplies the
     * title.
     */
    private fun View.title(): String? =
        ((this as ViewGroup).findViewById<TextView>(R.id.tvFolderName) ?: findViewById(R.id.tvDocumentName))?.text?.toString()

    /**
     * The NavHostFragment is the activity's primary navigation fragment, and its own primary child
     * is the screen being shown.
     */
    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    /** Runs the main thread until [value] gives something (the app's calls run on OkHttp's threads). */
    private fun <T : Any> waitFor(value: () -> T?): T {
        // 800 rounds of 10 ms give about 8 seconds of sleeping before timing out; the first
        // non-null value is returned at once.
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }
}
