/*
 * Switches the recording screen between its record and playback states when the recorded file
 * changes. A null file shows the record button and the record layout and hides every playback
 * control. A non-null file does the reverse, copies the chronometer's text into the time label and
 * hands the file's Uri to the player adapter.
 */
package app.chat.messages

import android.net.Uri
import android.view.View
import com.branelor.chat.ui.RecordAudioMessageFragment
import java.io.File

class AudioFileUpdateCoroutine(val fragment: RecordAudioMessageFragment) : suspend (File?) -> Unit {
    override suspend fun invoke(file: File?) {
        fragment.binding.audioRecordButton.visibility = (if (file == null) View.VISIBLE else View.GONE);
        fragment.binding.audioPlayButton.visibility = (if (file != null) View.VISIBLE else View.GONE);
        fragment.binding.audioTimeText.visibility = (if (file != null) View.VISIBLE else View.GONE)
        // The label keeps a copy of the elapsed recording time as it stood at this moment.
        fragment.binding.audioTimeText.text = fragment.binding.chronometer.text
        fragment.binding.audioSeekBar.visibility = (if (file != null) View.VISIBLE else View.GONE)
        fragment.binding.redoButton.visibility = (if (file != null) View.VISIBLE else View.GONE)
        fragment.binding.buttonSpace.visibility = (if (file != null) View.VISIBLE else View.GONE)
        fragment.binding.useThisButton.visibility = (if (file != null) View.VISIBLE else View.GONE)
        fragment.binding.audioRecordLayout.visibility = (if (file != null) View.GONE else View.VISIBLE)
        if (file != null) {
            fragment.playerAdapter
                .setSource(Uri.fromFile(file))
        }
    }
}
