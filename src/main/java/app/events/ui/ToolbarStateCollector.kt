/*
 * Forwards each toolbar title-and-id state from the view model, together with the binding, to
 * handleSchoolChangedEvent; collectLatest always moves on to the newest state.
 */
package app.events.ui

import com.branelor.media.events.ui.EventsFragment
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest

class ToolbarStateCollector(
    private val fragment: EventsFragment,
    private val binding: ClassworkListBinding
) {
    suspend fun collect() {
        fragment.eventsViewModel.toolbarTitleAndIdState.collectLatest { state ->
            handleSchoolChangedEvent(binding, state)
        }
    }
}
