/*
 * On playback completion, stops the controller's scheduler when L holds one, clears L and M and
 * sets progress to 0 through K. It then invokes K's third callback whether or not a scheduler was
 * present.
 */
package app.support2

import android.media.MediaPlayer
import Aa.c_2
import app.support.Worker2
import java.util.concurrent.ScheduledExecutorService

class PlaybackCompletionListener(
    private val controller: c_2,
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        (controller.L as ScheduledExecutorService?)
            ?.also {
                // Clearing L afterwards means a later completion skips this block and only invokes
                // the callback.
                it.shutdownNow()
                controller.L = null
                controller.M = null
                (controller.K as Worker2?)?.applyProgress(0)
            }
        (controller.K as Worker2?)?.third?.invoke()
    }
}
