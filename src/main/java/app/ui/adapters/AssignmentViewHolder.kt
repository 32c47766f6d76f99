/*
 * Holds a message item binding for the thread adapter. When the holder is built, it sets a
 * ClickDispatcher created with code 21, the adapter and this holder as the card's click listener.
 */
package app.ui.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.assignment.MessageItemBinding
import app.diff.ClickDispatcher
import recycler.BaseViewHolder

internal class AssignmentViewHolder constructor(
    val adapter: MessagesThreadAdapter,
    val binding: MessageItemBinding
) : BaseViewHolder(binding.root as ConstraintLayout) {
    init {
        (binding.card as androidx.cardview.widget.CardView).setOnClickListener(
            ClickDispatcher(
                21,
                adapter,
                this
            )
        )
    }
}
