/*
 * One click listener whose action is fixed by actionType. 0 reports that no file was recorded and
 * dismisses the fragment. 1 releases and forgets the player, resets the chronometer, and resets
 * the recording on viewModelScope. Any other value passes the view model's threadState value to
 * recordedFile, or reports none, then dismisses.
 */
package app.chat.messages

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.RecordAudioMessageFragment
import kotlinx.coroutines.launch

class RecordAudioClickListener(
    private val fragment: RecordAudioMessageFragment,
    private val actionType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                fragment.noFileRecorded.invoke()
                fragment.dismiss()
            }

            1 -> {
                val playerAdapter = fragment.playerAdapter
                val player = playerAdapter.mediaPlayer
                if (player != null) {
                    player.release()
                    // Cleared after release, so a later click finds no player to release again.
                    playerAdapter.mediaPlayer = null
                }
                val chronometer = fragment.binding.chronometer
                // A base of now makes the chronometer read zero.
                chronometer.base = SystemClock.elapsedRealtime()
                chronometer.stop()
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    RecordingResetter(viewModel).reset()
                }
            }

            else -> {
                // Null until the LiveData has a value, in which case no file is reported.
                val recordedFile = fragment.viewModel.threadState.value
                if (recordedFile != null) {
                    fragment.recordedFile.invoke(recordedFile)
                } else {
                    fragment.noFileRecorded.invoke()
                }
                fragment.dismiss()
            }
        }
    }
}
