/*
 * Submits each PagingData value from the view model's feed flow to the fragment's adapter through
 * a new AdapterSubmitCollector.
 */
package app.feed.ui

import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class AdapterListCollector(
    private val fragment: CombinedFeedFragment,
) {
    suspend fun CoroutineScope.collectAdapterList() {
        // collectLatest cancels a submit still in progress when a newer PagingData value arrives.
        fragment.viewModel.feedPagingData.collectLatest { state ->
            AdapterSubmitCollector(fragment).submit(state)
        }
    }
}
