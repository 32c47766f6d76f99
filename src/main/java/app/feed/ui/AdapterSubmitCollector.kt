/*
 * Hands one PagingData snapshot of combined feed items to the fragment's adapter.
 */
package app.feed.ui

import androidx.paging.PagingData
import app.feed.model.CombinedFeedItem
import com.branelor.media.combined.feed.ui.CombinedFeedFragment

class AdapterSubmitCollector(
    private val fragment: CombinedFeedFragment,
) {
    suspend fun submit(state: PagingData<CombinedFeedItem>) {
        // submitData suspends while this snapshot stays current, so the caller's collectLatest
        // replaces it when a newer one comes.
        fragment.adapter.submitData(state)
    }
}
