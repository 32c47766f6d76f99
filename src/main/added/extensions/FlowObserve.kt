package extensions

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/** Hands each value of the flow to [block] while [owner] is at least started. */
fun <T> Flow<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) =
    collectWithLifecycle(owner) { block(it) }
