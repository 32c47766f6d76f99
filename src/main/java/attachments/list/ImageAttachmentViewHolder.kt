/*
 * Keeps the adapter with the binding so bind-time click listeners can reach the adapter's
 * listener.
 */
package attachments.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import viewmodel.ViewModelLazyFactory

class ImageAttachmentViewHolder(val adapter: ImageAttachmentAdapter, val binding: ViewModelLazyFactory) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
