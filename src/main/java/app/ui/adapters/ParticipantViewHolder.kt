/*
 * Holds the participant row binding, the chat view model used for role mapping, and the flag that
 * picks the avatar background.
 */
package app.ui.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.threaddetails.ChatViewModel
import layouts.ViewModelLazy
import recycler.BaseViewHolder

class ParticipantViewHolder(
    val binding: ViewModelLazy,
    val viewModel: ChatViewModel,
    val isSelf: Boolean
) : BaseViewHolder(binding.root as ConstraintLayout)
