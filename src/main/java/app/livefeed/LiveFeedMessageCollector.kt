package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import Ik.n0_2

class LiveFeedMessageCollector(private val fragment: LiveFeedFragment) {

    suspend fun collect() {
        // Pairs messageFlow with LiveFeedItemsCollector, which feeds every emission into
        // liveFeedAdapter.
        n0_2.i(
            fragment.viewModel().messageFlow,
            LiveFeedItemsCollector(fragment)
        )
    }
}
