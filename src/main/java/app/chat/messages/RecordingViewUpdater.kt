/*
 * Suspend function object that shows one of two status texts and toggles the record timer: true
 * shows the timer, false hides it.
 */
package app.chat.messages

import androidx.core.view.isVisible
import com.branelor.chat.ui.RecordAudioMessageFragment

internal class RecordingViewUpdater(
    private val fragment: RecordAudioMessageFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        fragment.binding.statusText.setText(
            if (value) 2132018024 else 2132018023,
        )
        fragment.binding.audioRecordTimer.isVisible = value
    }
}
