/*
 * Pairs a plain checkbox row's CheckItemBinding with its CheckableItemAdapter.
 */
package dorneza

import formbindings.CheckItemBinding
import recycler.BaseViewHolder

class CheckItemViewHolder(
    val adapter: CheckableItemAdapter,
    val binding: CheckItemBinding,
) : BaseViewHolder(binding.root)
