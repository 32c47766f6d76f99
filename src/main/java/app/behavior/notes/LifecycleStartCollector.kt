package app.behavior.notes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.lambda.FlowCollectorAdapter
import com.branelor.pbis.behavior.BehaviorActivityLogFragment

// Collects the view model's events while the fragment is at least started.
internal suspend fun LifecycleStartCollector(fragment: BehaviorActivityLogFragment) {
    // Collection stops when the fragment drops below STARTED and starts a new collect each time it
    // is started again.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.eventFlow().collect(FlowCollectorAdapter(11, fragment))
    }
}
