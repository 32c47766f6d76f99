/*
 * Collects the view model's adapter events into the binding only while the fragment is STARTED;
 * repeatOnLifecycle stops collection on STOP, restarts it on START, and suspends until
 * destruction.
 */
package app.events.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.lambda.FlowCollectorAdapter
import com.branelor.media.events.ui.EventsFragment
import databinding.ClassworkListBinding

class StartedEventsLauncher(
    private val fragment: EventsFragment,
    private val binding: ClassworkListBinding
) {
    suspend fun launch() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.eventsViewModel.adapterEvents
                .collect(FlowCollectorAdapter(3, binding))
        }
    }
}
