package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value to [collector] while [owner] is at least started. */
suspend fun <T> Flow<T>.collectOnLifecycle(owner: LifecycleOwner, collector: FlowCollector<T>) =
    flowWithLifecycle(owner.lifecycle).collect(collector)
