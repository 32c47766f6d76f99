package lifecycleext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object FlowObservers {
    /** Hands each value of [flow] to [collector] while [owner] is at least [state] (started when null); [flags] marks the defaults taken. */
    fun <T> observeWithLifecycle(flow: Flow<T>, owner: LifecycleOwner, state: Lifecycle.State?, collector: FlowCollector<T>, flags: Int) {
        owner.lifecycleScope.launch {
            flow.flowWithLifecycle(owner.lifecycle, state ?: Lifecycle.State.STARTED).collect(collector)
        }
    }
}
