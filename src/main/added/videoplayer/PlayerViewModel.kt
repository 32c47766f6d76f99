package videoplayer

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Playback state of the video player, kept across configuration changes: the address being
 * played, where playback stands and whether it plays on its own once ready.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor() : ViewModel() {
    /** The address of the video, from the "video_url" extra. */
    var videoUrl: String = ""

    /** Position in milliseconds within the current item. */
    var seekTo: Long = 0L

    /** Index of the item that was playing when the player was released. */
    var seekWindow: Int = 0

    /** Playback starts as soon as the player is ready. */
    var playWhenReady: Boolean = true
}
