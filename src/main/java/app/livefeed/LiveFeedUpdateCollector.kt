package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import Ik.n0_2
import databinding.ClassInfoBinding

class LiveFeedUpdateCollector(
    private val binding: ClassInfoBinding,
    private val fragment: LiveFeedFragment
) {
    suspend fun collect() {
        // Pairs dispatchingFlow with a FormIdHolder built on the same binding.
        n0_2.i(
            fragment.viewModel().dispatchingFlow,
            FormIdHolder(binding)
        )
    }
}
