package databinding

import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * The sheet that records an audio message: the record toggle, the play toggle of the recorded
 * audio with its seek bar and time label, the chronometer, the status line that ripples while
 * recording, and the close, redo (cancel) and use (submit) buttons. The recording fragment and
 * its helpers name the same views differently; the second names are the properties below.
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val btStartRecording: ToggleButton,
    val btSubmitRecording: ToggleButton,
    val btSubmitRecordingAudio: LinearLayout,
    val btSubmitRecordingChronometer: Chronometer,
    val audioSeekBar: SeekBar,
    val btSubmitRecordingProgressBarLabel: TextView,
    val filler: Space,
    val forwardNewsRecordViewClose: AppCompatImageButton,
    val bottomSheetBtCancel: MaterialButton,
    val recordingProgressMarker: MaterialTextView,
    val bottomSheetBtSubmit: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The record toggle. */
    val audioRecordButton: ToggleButton get() = btStartRecording

    /** The play toggle of the recorded audio. */
    val audioPlayButton: ToggleButton get() = btSubmitRecording

    /** The recording controls, shown until a file is recorded. */
    val audioRecordLayout: LinearLayout get() = btSubmitRecordingAudio

    /** The chronometer that counts the recording time. */
    val chronometer: Chronometer get() = btSubmitRecordingChronometer

    /** The chronometer, shown only while recording. */
    val audioRecordTimer: Chronometer get() = btSubmitRecordingChronometer

    /** The length or play position of the recorded audio. */
    val audioTimeText: TextView get() = btSubmitRecordingProgressBarLabel

    /** The space between the redo and use buttons. */
    val buttonSpace: Space get() = filler

    /** The button that throws the recording away. */
    val redoButton: MaterialButton get() = bottomSheetBtCancel

    /** The recording status line. */
    val statusText: MaterialTextView get() = recordingProgressMarker

    /** The button that sends the recording. */
    val useThisButton: MaterialButton get() = bottomSheetBtSubmit
}
