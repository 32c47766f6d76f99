package flows

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import extensions.asSuspend
import extensions.collectWithLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow

/** Collects while [lifecycleOwner] is started, as [collectWithLifecycle] does. */
fun <T> collectFlow(flow: Flow<T>, lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
    flow.collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, block)

/** For a collector written as a suspend lambda class: invoke(value, continuation). */
@JvmName("collectFlowContinuation")
fun <T> Flow<T>.collectFlow(lifecycleOwner: LifecycleOwner, collector: (T, Continuation<Unit>) -> Any?) =
    collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector.asSuspend())

/** A stored query's flow, read off the main thread. */
fun <T> asListFlow(query: Flow<T>): Flow<T> = app.util.FlowConverter.toFlow(query)
