/*
 * Paging adapter that shows every live feed item as an AttachmentViewHolder inflated from the post
 * card layout. Attachment clicks become OnAttachmentClick events sent to the view model.
 */
package app.livefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.adapters.ItemDiffCallback
import androidx.paging.PagingDataAdapter as Z0_2
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder as m0_2
import feedmodel.LiveFeedItem

class LiveFeedAdapter(private val viewModel: LiveFeedViewModel) : Z0_2<LiveFeedItem, m0_2>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): m0_2 {
        return AttachmentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.post_card_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: m0_2, position: Int) {
        // The cast always holds, because onCreateViewHolder creates only this holder type.
        val attachmentViewHolder = holder as AttachmentViewHolder
        val liveFeedItem = getItem(position)
        // getItem returns null for a position whose data is not loaded yet, and such a position
        // stays unbound.
        if (liveFeedItem != null) {
            attachmentViewHolder.bindItem(
                liveFeedItem,
                onAttachmentItemClick = { item, attachmentUI ->
                    viewModel.sendEvent(LiveFeedEvent.OnAttachmentClick(item, attachmentUI))
                }
            )
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST") val diffCallback = ItemDiffCallback(13) as DiffUtil.ItemCallback<LiveFeedItem>
    }
}
