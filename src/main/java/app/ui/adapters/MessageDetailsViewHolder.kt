/*
 * Holds an event item binding together with the owning thread adapter, which click listeners reach
 * through the holder.
 */
package app.ui.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.event.EventItemBinding
import recycler.BaseViewHolder

class MessageDetailsViewHolder(val adapter: MessagesThreadAdapter, val binding: EventItemBinding) :
    BaseViewHolder(binding.root as ConstraintLayout)
