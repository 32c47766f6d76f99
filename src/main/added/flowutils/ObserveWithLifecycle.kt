/*
 * Forwards to collectWithLifecycle, which does the lifecycle-bound collecting; callers may choose
 * the minimum state, started by default.
 */
package flowutils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import extensions.asSuspend
import extensions.collectWithLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow

/** Collects while [lifecycleOwner] is at least [state], as [collectWithLifecycle] does. */
fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: suspend (T) -> Unit,
) = collectWithLifecycle(lifecycleOwner, state, collector)

/**
 * The JVM name keeps this overload apart from the one above; its collector is converted by
 * asSuspend and collects only at the started state.
 */
@JvmName("observeWithLifecycleContinuation")
fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    collector: (T, Continuation<Unit>) -> Any?,
) = collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector.asSuspend())
