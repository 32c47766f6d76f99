/*
 * Collects dispatchingFlow with collectLatest, handing each value to a FormIdHolder built around
 * the binding; a newer value cancels unfinished handling of the older one.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import kotlinx.coroutines.flow.collectLatest
import databinding.ClassInfoBinding

class LiveFeedUpdateCollector(
    private val binding: ClassInfoBinding,
    private val fragment: LiveFeedFragment
) {
    suspend fun collect() {
        fragment.viewModel().dispatchingFlow.collectLatest(
            FormIdHolder(binding)
        )
    }
}
