/*
 * Collects messageFlow with collectLatest into a LiveFeedItemsCollector, so a newer PagingData
 * cancels the unfinished submitData of the previous one.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import kotlinx.coroutines.flow.collectLatest

class LiveFeedMessageCollector(private val fragment: LiveFeedFragment) {

    suspend fun collect() {
        fragment.viewModel().messageFlow.collectLatest(
            LiveFeedItemsCollector(fragment)
        )
    }
}
