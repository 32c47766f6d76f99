/*
 * Seek bar listener for recorded-audio playback that shows the position as a time label and
 * remembers where the user drags to. When the drag ends it applies that position with seekTo. If
 * the play button is checked, playback pauses during the drag and resumes afterwards.
 */
package app.chat.messages

import android.widget.SeekBar
import com.branelor.chat.ui.RecordAudioMessageFragment
import extensions.orZero

class AudioSeekBarListener(val fragment: RecordAudioMessageFragment) :
    SeekBar.OnSeekBarChangeListener {

    /**
     * Last position in milliseconds chosen by the user, kept until onStopTrackingTouch seeks to
     * it.
     */
    var progress = 0
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val timeText = fragment.binding.audioTimeText
        // Shows the seek position, or the whole length while at the start
        val time = progress.takeIf { it > 0 } ?: seekBar?.max.orZero()
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05". 125000 ms
        // gives "02:05", because the hour part is left out when it is zero.
        val hours = (time / 3600000).takeIf { it >= 0 }.orZero()
        val minutes = (time % 3600000 / 60000).takeIf { it >= 0 }.orZero()
        val seconds = (time % 3600000 % 60000 / 1000).takeIf { it >= 0 }.orZero()
        timeText.text = (if (hours > 0) "$hours:" else "") +
            (if (minutes < 10) "0$minutes:" else "$minutes:") +
            (if (seconds < 10) "0$seconds" else seconds.toString())
        if (fromUser) {
            this.progress = progress
            fragment.playerAdapter.takeIf { fragment.binding.audioPlayButton.isChecked }?.pause()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.viewModel.isSeeking.value = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.viewModel.isSeeking.value = false
        fragment.playerAdapter.mediaPlayer?.seekTo(progress)
        fragment.playerAdapter.takeIf { fragment.binding.audioPlayButton.isChecked }?.play()
    }
}
