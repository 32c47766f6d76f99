/*
 * Holds an audio row's binding and its owning adapter, which that row's listeners use to reach
 * shared state.
 */
package app.chat.attachments

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.databinding.ChatItemBinding

class AudioViewHolder(
    val adapter: AttachmentAdapter,
    val binding: ChatItemBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
