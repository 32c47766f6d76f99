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
 * Collects in the owner's lifecycle scope while the owner is at least [minActiveState]; collection
 * stops below it, starts again when the owner comes back, and ends when the owner is destroyed.
 */
fun <T> Flow<T>.launchAndCollect(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(minActiveState) {
            collect { action(it) }
        }
    }
}

/** The same, for a collector written as a suspend lambda class: invoke(value, continuation). */
@JvmName("launchAndCollectContinuation")
fun <T> Flow<T>.launchAndCollect(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: (T, Continuation<Unit>) -> Any?,
) = launchAndCollect(owner, minActiveState) { value: T ->
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> action(value, continuation) }
}
