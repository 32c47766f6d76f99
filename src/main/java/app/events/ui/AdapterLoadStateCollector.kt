/*
 * Reacts to the adapter's paging load states: each time a refresh settles, it shows either the
 * events list or the empty-results view. When that refresh came back empty, it also observes the
 * view model's loaded event on the fragment's view lifecycle. collectLatest drops handling of a
 * superseded state, so the newest state decides the views.
 */
package app.events.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.paging.LoadState
import com.branelor.media.events.ui.EventsFragment
import counts.isNullOrZero
import counts.isZero
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest
import events.EventObserver
import numbers.isPositive

class AdapterLoadStateCollector(
    private val binding: ClassworkListBinding,
    private val fragment: EventsFragment
) {
    /**
     * Holds the view lifecycle that already has the observer, so repeated empty refreshes on one
     * view don't stack observers; a recreated view has a new owner and registers again.
     */
    private var loadedEventOwner: LifecycleOwner? = null

    suspend fun collect() {
        fragment.adapter.loadStateFlow
            .collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    // The observer is registered once per view, after a refresh finishes with no
                    // items, and it is bound to the view lifecycle.
                    if (isZero(fragment.adapter.itemCount) &&
                        loadedEventOwner !== fragment.viewLifecycleOwner
                    ) {
                        loadedEventOwner = fragment.viewLifecycleOwner
                        fragment.eventsViewModel.loadedEvent.observe(
                            fragment.viewLifecycleOwner,
                            EventObserver(EventsFragmentAction(fragment, 3))
                        )
                    }
                    binding.rvEventsList.visibility =
                        if (isPositive(fragment.adapter.itemCount)) View.VISIBLE else View.GONE
                    binding.tvEventsEmptyResults.visibility =
                        if (isNullOrZero(fragment.adapter.itemCount)) View.VISIBLE else View.GONE
                }
            }
    }
}
