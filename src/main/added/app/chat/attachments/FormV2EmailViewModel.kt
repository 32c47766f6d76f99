package app.chat.attachments

import android.widget.SeekBar

/**
 * The seek bar of an audio attachment row: a position the user drags to is played from, when this
 * row's attachment is the one in the shared player.
 */
class FormV2EmailViewModel(
    private val adapter: AttachmentAdapter,
    private val holder: AudioViewHolder,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val position = holder.bindingAdapterPosition
        val attachment = adapter.currentList.getOrNull(position) ?: return
        if (adapter.audioStatus.attachment?.id == attachment.id) {
            runCatching { adapter.playerAdapter.mediaPlayer?.seekTo(seekBar?.progress ?: 0) }
        }
    }
}
