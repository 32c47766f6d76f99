/*
 * Holds an attachment row's binding, its listener and a selectable flag for a RecyclerView
 * adapter; it adds no behavior of its own.
 */
package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import attachments.list.AttachmentListener
import attachmentbinding.AttachmentItemBinding as ActivityLoginBinding

class ClickableViewHolder(
    val binding: ActivityLoginBinding,
    val listener: AttachmentListener,
    val isSelectable: Boolean
) : RecyclerView.ViewHolder(binding.root)
