/*
 * Collects the view model's stateFlow with collectLatest and passes each state to a
 * LiveFeedStateCollector; a newer state cancels unfinished handling of the previous one.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import kotlinx.coroutines.flow.collectLatest
import databinding.ClassInfoBinding

class LiveFeedFlowCollector(
    private val binding: ClassInfoBinding,
    private val fragment: LiveFeedFragment
) {
    suspend fun collect() {
        fragment.viewModel().stateFlow.collectLatest(
            LiveFeedStateCollector(binding, fragment)
        )
    }
}
