package extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects in the owner's lifecycle scope while the owner is at least [state]: collection stops
 * when the owner drops below it and starts again from the flow's start when it comes back, and
 * ends for good when the owner is destroyed.
 */
fun <T> Flow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    block: suspend (T) -> Unit,
) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(state) {
            collect { block(it) }
        }
    }
}

/** Collects while the owner is at least started. */
@JvmName("collectWithLifecycleStarted")
fun <T> Flow<T>.collectWithLifecycle(lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
    collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, block)

/** For a collector written as a suspend lambda class: invoke(value, continuation). */
@JvmName("collectWithLifecycleContinuation")
fun <T> Flow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    collector: (T, Continuation<Unit>) -> Any?,
) = collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector.asSuspend())

@JvmName("collectWithLifecycleOf")
fun <T> collectWithLifecycle(flow: Flow<T>, lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
    flow.collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, block)

@JvmName("collectWithLifecycleOfContinuation")
fun <T> collectWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    collector: (T, Continuation<Unit>) -> Any?,
) = flow.collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector.asSuspend())

/** The same collection as [collectWithLifecycle]. */
fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend (T) -> Unit,
) = collectWithLifecycle(lifecycleOwner, state, block)

@JvmName("observeWithLifecycleContinuation")
fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    block: (T, Continuation<Unit>) -> Any?,
) = collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED, block.asSuspend())

/**
 * Calls a compiled suspend lambda (a SuspendLambda that takes the value and the continuation) as a
 * suspend function; it may suspend and resume the caller later.
 */
internal fun <T> ((T, Continuation<Unit>) -> Any?).asSuspend(): suspend (T) -> Unit = { value ->
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> this(value, continuation) }
}
