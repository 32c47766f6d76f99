package app.audio

import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import com.branelor.chat.R

/**
 * Shows an audio file's playback on [seekBar]: its length once loaded, the position while it
 * plays (not while the user drags the thumb), back to the start at the end, when [onCompleted]
 * also runs. A file that can't be played is told through [errors].
 */
class SeekBarPlayerListener(
    private val seekBar: SeekBar,
    private val errors: MutableLiveData<Any>,
    private val onCompleted: () -> Any?,
) {
    fun onPrepared(duration: Int) {
        seekBar.max = duration.coerceAtLeast(0)
    }

    fun onProgress(position: Int) {
        if (!seekBar.isPressed) seekBar.progress = position
    }

    fun onCompleted() {
        seekBar.progress = 0
        onCompleted.invoke()
    }

    fun onError() {
        errors.value = seekBar.context.getString(R.string.audio_cannot_be_played)
        onCompleted.invoke()
    }
}
