package flowutils

import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow

/** Hands each value to [collector] while [lifecycleOwner] is started; collection ends with it. */
fun <T> Flow<T>.bindWithLifecycleOwner(
    lifecycleOwner: LifecycleOwner,
    collector: (T, Continuation<Unit>) -> Any?,
) = observeWithLifecycle(lifecycleOwner, collector)
