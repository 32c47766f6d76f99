/*
 * Applies each MediaTabState to the toolbar. Only the LIVE_FEED state updates the view model: it
 * shows the filter item when the list is non-empty, stores the list, clears the selection and
 * publishes the pending count. The title is set for every state.
 */
package app.livefeed

import com.branelor.media.livefeed.ui.LiveFeedFragment
import databinding.ClassInfoBinding
import tabs.MediaTab
import tabs.MediaTabState
import ui.UiText

class LiveFeedStateCollector(
    private val binding: ClassInfoBinding,
    private val fragment: LiveFeedFragment
) : suspend (MediaTabState) -> Unit {
    override suspend fun invoke(stateTask: MediaTabState) {
        with(binding.toolbar) {
            if (stateTask.state == MediaTab.LIVE_FEED) {
                val filterItem = menu.findItem(R.id.filterMenu)
                val list = stateTask.list
                filterItem?.isVisible = list.isNotEmpty()
                fragment.viewModel().items.value = list
                fragment.viewModel().selectItem(null)
                val viewModel = fragment.viewModel()
                // The count is read before it is reset to 0, so each value is published once, and
                // the next LIVE_FEED state reports only what has built up since.
                val task = viewModel.pending
                val count = task.count
                viewModel.uiResults.value = UiText(count)
                task.count = 0L
            }
            title = stateTask.title
        }
    }
}
