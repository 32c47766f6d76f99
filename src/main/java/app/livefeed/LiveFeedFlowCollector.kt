package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import Ik.n0_2
import databinding.ClassInfoBinding

class LiveFeedFlowCollector(
    private val binding: ClassInfoBinding,
    private val fragment: LiveFeedFragment
) {
    /**
     * Pairs stateFlow with LiveFeedStateCollector, which updates the toolbar and items.
     */
    suspend fun collect() {
        n0_2.i(
            fragment.viewModel().stateFlow,
            LiveFeedStateCollector(binding, fragment)
        )
    }
}
