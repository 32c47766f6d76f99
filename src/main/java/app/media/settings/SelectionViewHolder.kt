/*
 * Holds one checked-text row with its adapter and view model, which SelectionAdapter's bind code
 * reads for checked state and observers.
 */
package app.media.settings

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.FindChatThreadUseCase

class SelectionViewHolder(
    val adapter: SelectionAdapter, val binding: FindChatThreadUseCase,
    val viewModel: TimezoneListViewModel
    ) : RecyclerView.ViewHolder(binding.first as AppCompatCheckedTextView)
