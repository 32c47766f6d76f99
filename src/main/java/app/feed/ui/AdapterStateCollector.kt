/*
 * Updates the list and empty-view visibility from the adapter's load states, using a new
 * ListVisibilityUpdater for each emitted CombinedLoadStates.
 */
package app.feed.ui

import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.flow.collectLatest

class AdapterStateCollector(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    suspend fun collectAdapterState() {
        // collectLatest cancels an update still running when newer load states arrive.
        fragment.adapter.loadStateFlow.collectLatest { state ->
            ListVisibilityUpdater(binding, fragment).update(state)
        }
    }
}
