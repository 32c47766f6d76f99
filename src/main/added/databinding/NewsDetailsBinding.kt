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
 * The sheet that records an audio message: start and submit toggles, the recorded audio with its
 * chronometer, seek bar and progress label, the marker that ripples while recording, and the
 * close, cancel and submit buttons.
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
}
