/*
 * Starts or pauses the shared player when an audio row's toggle changes, and records which row is
 * playing. It first unchecks the stored toggle if a different attachment was active, then picks a
 * state from the toggle and the player. To play, it attaches a seek-bar listener, loads the url
 * and updates audioStatus before calling play.
 */
package app.chat.attachments

import android.net.Uri
import android.widget.CompoundButton
import android.widget.SeekBar
import app.audio.SeekBarPlayerListener
import app.chat.messages.AudioPlaybackState
import app.diff.SwitchLambda
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R

class AudioToggleListener(
    private val attachment: AttachmentUI,
    private val adapter: AttachmentAdapter,
    private val audioHolder: AudioViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isPlaying: Boolean) {
        var currentAnotherAudio = false
        if (attachment.id != adapter.audioStatus.attachment?.id) {
            adapter.audioStatus.toggleButton?.isChecked = false // To set the state not playing for other audio which are not getting touch but playing
            currentAnotherAudio = true
        }
        val playerAdapter = adapter.playerAdapter
        // When the toggle is checked and the player is running, the result is PLAY if another
        // attachment was active and PAUSE otherwise; for example, tapping a second row while the
        // first plays gives PLAY and loads the second url. Unchecked while running pauses, and
        // unchecked while idle does nothing.
        val playbackState = when {
            isPlaying && playerAdapter.isPlaying() ->
                if (currentAnotherAudio) AudioPlaybackState.PLAY_AUDIO else AudioPlaybackState.PAUSE_AUDIO
            isPlaying && !playerAdapter.isPlaying() -> AudioPlaybackState.PLAY_AUDIO
            !isPlaying && playerAdapter.isPlaying() -> AudioPlaybackState.PAUSE_AUDIO
            else -> AudioPlaybackState.INITIAL_AUDIO
        }
        when (playbackState) {

            AudioPlaybackState.INITIAL_AUDIO -> {
                /* No-Op */
            }
            AudioPlaybackState.PLAY_AUDIO -> {
                val binding = audioHolder.binding
                playerAdapter.listener =
                    SeekBarPlayerListener(
                        binding.audioSeekBar as SeekBar,
                        adapter.viewModel.dialogState,
                        SwitchLambda(29, binding)
                    )
                playerAdapter.setSource(Uri.parse(attachment.url))
                // audioStatus now points at this row's toggle and attachment, so the next tap on a
                // different row unchecks this one.
                adapter.audioStatus.toggleButton =
                    audioHolder.itemView.findViewById(R.id.media_toggle_image_btn)
                adapter.audioStatus.attachment = attachment
                playerAdapter.play()
            }
            AudioPlaybackState.PAUSE_AUDIO -> {
                playerAdapter.pause()
            }
        }
    }
}
