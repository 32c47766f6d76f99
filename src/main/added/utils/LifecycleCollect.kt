package utils

import analytics.tasks.AppUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/**
 * Collects the latest value while the owner is at least [state]: a new value cancels the work of
 * the previous one, and collection pauses below [state].
 */
fun <T> Flow<T>.collectLatestWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
) = AppUtils.collectLatestWithLifecycle(this, lifecycleOwner, state, action)
