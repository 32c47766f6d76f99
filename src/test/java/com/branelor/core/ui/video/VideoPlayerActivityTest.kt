/*
 * Starts VideoPlayerActivity from an intent carrying video_url and an optional seek_to, then
 * inspects the player that its PlayerView holds. One test checks the address, autoplay and start
 * position, and that a stop followed by a start builds a fresh player. Another plays a file served
 * by StubServer until it is ready. The last checks that the fullscreen button finishes the
 * activity.
 */
package com.branelor.core.ui.video

import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    /**
     * seek_to is added only when given, so the other tests run the activity without that extra.
     */
    private fun intent(url: String, seekTo: Long? = null) =
        Intent(ApplicationProvider.getApplicationContext(), VideoPlayerActivity::class.java)
            .putExtra("video_url", url)
            .apply { if (seekTo != null) putExtra("seek_to", seekTo) }

    @Test
    fun playsTheAddressFromTheIntentFromTheGivenPosition() {
        // The .invalid host never resolves, so this test checks only the player's state and does
        // not need the media to load.
        val url = "http://media.invalid/videos/assembly.mp4"
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent(url, 1500L)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val player = activity.findViewById<PlayerView>(R.id.video_view).player!!
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // 1500 ms is the seek_to value passed in the intent.
        assertEquals(1500L, player.currentPosition)

        // Stopping releases the player; starting again builds a new one on the same address.
        controller.pause().stop()
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val restarted = activity.findViewById<PlayerView>(R.id.video_view).player!!
        assertNotSame(player, restarted)
        assertEquals(url, restarted.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun readsTheVideoThatTheServerServes() {
        val server = StubServer.start(0)
        try {
            val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent(server.url() + "files/documents/9")).setup().get()
            val player = activity.findViewById<PlayerView>(R.id.video_view).player!!
            val deadline = System.currentTimeMillis() + 20_000
            // The loop ends when the player is ready, when it reports an error, or after 20 s.
            // idleFor advances the main looper's clock by 10 ms each round, so scheduled playback
            // work runs.
            while (player.playbackState != Player.STATE_READY && player.playerError == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            assertNull(player.playerError)
            assertEquals(Player.STATE_READY, player.playbackState)
            // The served file must last 2000 ms, which the controller's duration view shows as
            // 00:02.
            assertEquals(2000L, player.duration)
            assertEquals("00:02", activity.findViewById<TextView>(androidx.media3.ui.R.id.exo_duration).text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theFullScreenButtonClosesThePlayer() {
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent("http://media.invalid/a.mp4")).setup().get()
        activity.findViewById<ImageButton>(R.id.exo_fullscreen_icon).performClick()
        assertTrue(activity.isFinishing)
    }
}
