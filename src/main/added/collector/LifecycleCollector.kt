package collector

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The block that collects [flow] into [observer] while [lifecycleOwner] is at least in [state],
 * restarting on each return to it; with [dispatchImmediate] values are handled on the main thread
 * without a re-dispatch. [continuation] is unused (always null).
 */
class LifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val dispatchImmediate: Boolean,
    private val flow: Flow<*>,
    private val observer: suspend (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.repeatOnLifecycle(state) {
            if (dispatchImmediate) {
                withContext(Dispatchers.Main.immediate) { flow.collect { observer(it) } }
            } else {
                flow.collect { observer(it) }
            }
        }
    }
}
