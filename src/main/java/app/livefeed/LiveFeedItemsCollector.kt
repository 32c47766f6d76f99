/*
 * Suspend function object that passes each PagingData to the fragment's liveFeedAdapter through
 * submitData, which suspends while that data is being presented.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import feedmodel.LiveFeedItem
import androidx.paging.PagingData as X0_2

class LiveFeedItemsCollector(private val fragment: LiveFeedFragment) : suspend (X0_2<LiveFeedItem>) -> Unit {
    override suspend fun invoke(item: X0_2<LiveFeedItem>) {
        fragment.liveFeedAdapter.submitData(item)
    }
}
