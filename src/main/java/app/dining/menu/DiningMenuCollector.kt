package app.dining.menu

import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest

/** Submits each menu emission to the dining adapter. */
internal class DiningMenuCollector(private val fragment: DiningFragment) {
    suspend operator fun invoke() {
        // If submit suspends, a newer menu state cancels the pending submit.
        fragment.viewModel.menuFlow.collectLatest { menuState -> fragment.diningAdapter.submit(menuState) }
    }
}
