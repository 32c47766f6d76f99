package flow

import androidx.lifecycle.LifecycleOwner
import extensions.collectWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

object FlowUtils {

    /** A state flow that starts at [initial], e.g. a view model's first state. */
    fun <T> wrap(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)

    /** [source] guarded so that a failure upstream ends the flow instead of the collecting scope. */
    fun <T> wrap(source: Flow<T>): Flow<T> = source.catch { }

    /** Same as [wrap] for a flow. */
    fun <T> toFlow(source: Flow<T>): Flow<T> = wrap(source)

    /** Suspends until [source] completes, handing each value to [action]. */
    suspend fun <T> collect(source: Flow<T>, action: suspend (T) -> Unit) = source.collect { action(it) }

    fun <T> collectWithLifecycle(source: Flow<T>, lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
        source.collectWithLifecycle(lifecycleOwner, block = block)
}
