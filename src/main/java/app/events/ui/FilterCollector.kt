/*
 * Applies scope-filter changes to the events screen. For the EVENTS module it shows the filter
 * menu item only when filters exist, publishes the list and clears the selection. It then emits
 * the held time once before zeroing it. The toolbar title is set for every module.
 */
package app.events.ui

import android.view.MenuItem
import com.branelor.media.events.ui.EventsFragment
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest
import events.Event
import modules.ModuleType

class FilterCollector(
    private val binding: ClassworkListBinding,
    private val fragment: EventsFragment
) {
    suspend fun collect() {
        fragment.eventsViewModel.sharedScopeFilterChangedEvent
            .collectLatest { state ->
                if (state.module == ModuleType.EVENTS) {
                    // Filter menu item is only shown when there are filters
                    val item: MenuItem? = binding.toolbar.menu.findItem(2131362375)
                    val list = state.items
                    item?.isVisible = list.isNotEmpty()
                    val viewModel = fragment.eventsViewModel
                    viewModel.eventsFilterList.value = list
                    fragment.eventsViewModel.updateSelection(null)
                    val model = fragment.eventsViewModel
                    val holder = model.timeHolder
                    // Wrapping in Event delivers the stored time once; after the reset, the next
                    // filter change emits 0 unless the time is set again.
                    model.timeEvent.value = Event(holder.time)
                    holder.time = 0L
                }
                binding.toolbar.title = state.title
            }
    }
}
