/*
 * Feeds each paging snapshot from the view model into the fragment's adapter; collectLatest
 * cancels a still-running submitData when a newer snapshot arrives.
 */
package app.events.ui

import com.branelor.media.events.ui.EventsFragment
import kotlinx.coroutines.flow.collectLatest

class AdapterStateCollector(
    private val fragment: EventsFragment,
) {
    suspend fun collect() {
        fragment.eventsViewModel.adapterLoadState
            .collectLatest { pagingData ->
                fragment.adapter.submitData(pagingData)
            }
    }
}
