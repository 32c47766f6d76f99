/*
 * Shows paged feed items in a RecyclerView with two kinds of holder. getItemViewType picks a
 * number for each item, onCreateViewHolder turns that number into a holder, and onBindViewHolder
 * converts the item into the UI model that holder expects, wiring taps back to the view model.
 * Items are compared through the shared diff callback in the companion object.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.classwork.ui.ClassworkFragmentCallbacks
import app.classwork.ui.LambdaDispatcher
import app.diff.ItemCallbackDiff
import databinding.ClassInfoBinding as FeedBinding
import app.feed.model.CombinedFeedItem
import app.feed.model.FeedPost
import app.livefeed.AttachmentViewHolder
import app.livefeed.model.AttachmentItem
import app.news.adapter.NewsViewHolder
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.news.ui.model.NewsUI

class CombinedFeedAdapter(
    val viewModel: CombinedFeedViewModel
) : PagingDataAdapter<CombinedFeedItem, RecyclerView.ViewHolder>(
    diffCallback = diffCallback
) {
    override fun getItemViewType(position: Int): Int {
        // PagingDataAdapter returns null for a placeholder that is not yet loaded; null is not a
        // FeedPost, so placeholders take the second value and get an AttachmentViewHolder.
        return when (getItem(position)) {
            is FeedPost -> 2131558656
            else -> 2131558583
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not item type: through onCreateViewHolder a FeedPost ends
        // up in a NewsViewHolder, and every other item in an AttachmentViewHolder.
        when (holder) {
            is NewsViewHolder -> {
                val news = getItem(position) ?: return
                val newsUI = NewsUI(
                    id = news.id,
                    title = news.title,
                    summary = news.summary,
                    fullText = news.summary,
                    imageUrl = news.body,
                    author = news.author,
                    schoolName = news.subtitle,
                    dateMillis = news.publishedDate,
                    url = news.url,
                    photos = news.photos
                )
                holder.bindItem(newsUI, LambdaDispatcher(22, viewModel))
            }

            is AttachmentViewHolder -> {
                val feedPost = getItem(position) ?: return
                val attachmentItem = AttachmentItem(
                    id = feedPost.id,
                    title = feedPost.heading,
                    subtitle = feedPost.author,
                    message = feedPost.body,
                    date = feedPost.subtitle,
                    attachments = feedPost.attachments.map { attachment ->
                        AttachmentUI(
                            attachment.id.toString(),
                            attachment.name,
                            attachment.url,
                            cdnUrl = attachment.url
                        )
                    }
                )

                // The tap handler passes every attachment's CDN URL plus the tapped attachment's
                // position, which is -1 if it is not in the list, to the gallery callback.
                holder.bindItem(attachmentItem) { item, picture -> ClassworkFragmentCallbacks(5, viewModel.gallery)(item.attachments.map { it.cdnUrl }.toTypedArray(), item.attachments.indexOf(picture)) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The view type value itself is passed to inflate as the layout resource, so it must
            // match the value from getItemViewType exactly.
            2131558583 -> AttachmentViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )

            else -> NewsViewHolder(
                FeedBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        }
    }

    companion object {
        val diffCallback = ItemCallbackDiff<CombinedFeedItem>(26)
    }
}
