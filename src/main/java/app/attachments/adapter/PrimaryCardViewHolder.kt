/*
 * Card view holder that hands the AthleticsBinding's card to BaseViewHolder and keeps the adapter.
 */
package app.attachments.adapter

import recycler.BaseViewHolder
import bindings.AthleticsBinding

class PrimaryCardViewHolder(
    private val adapter: AttachmentsAdapter,
    val binding: AthleticsBinding
) : BaseViewHolder(binding.card)
