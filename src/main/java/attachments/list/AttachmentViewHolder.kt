/*
 * Keeps the adapter next to the binding so click listeners made at bind time can reach its
 * listener.
 */
package attachments.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bindings.ActivityLogBinding

class AttachmentViewHolder(val adapter: AttachmentAdapter, val binding: ActivityLogBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
