/*
 * Pairs a card row's CreateChatThreadUseCase views with its CheckableItemAdapter; the root, cast
 * to MaterialCardView, goes to BaseViewHolder.
 */
package dorneza

import com.google.android.material.card.MaterialCardView
import recycler.BaseViewHolder
import app.branelor.support.CreateChatThreadUseCase

class CheckCardViewHolder(
    val adapter: CheckableItemAdapter,
    val binding: CreateChatThreadUseCase,
) : BaseViewHolder(binding.root as MaterialCardView)
