/*
 * Holds an image row's binding and its owning adapter, which that row's listeners use to reach
 * shared state.
 */
package app.chat.attachments

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ClassInfoBinding

class ImageViewHolder(
    val adapter: AttachmentAdapter,
    val binding: ClassInfoBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
