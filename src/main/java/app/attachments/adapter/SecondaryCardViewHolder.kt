/*
 * Card view holder that hands the AssignmentItemBinding's card to BaseViewHolder and keeps the
 * adapter.
 */
package app.attachments.adapter

import recycler.BaseViewHolder
import bindings.AssignmentItemBinding

class SecondaryCardViewHolder(
    private val adapter: AttachmentsAdapter,
    val binding: AssignmentItemBinding
) : BaseViewHolder(binding.card)
