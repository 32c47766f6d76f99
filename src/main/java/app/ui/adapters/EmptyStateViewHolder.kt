/*
 * Wraps a state binding as a view holder, keeping the binding reachable.
 */
package app.ui.adapters

import app.chat.state.StateBinding
import recycler.BaseViewHolder

internal class EmptyStateViewHolder constructor(val binding: StateBinding) :
    BaseViewHolder(binding.root)
