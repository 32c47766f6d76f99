package extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import events.Event
import kotlinx.coroutines.flow.Flow

/**
 * Collects one-time [Event]s while the owner is at least started and passes each content to
 * [action] once; an event already handled elsewhere is skipped.
 */
fun <T> Flow<Event<T>>.collectEvents(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit) =
    collectWithLifecycle(lifecycleOwner, Lifecycle.State.STARTED) { event ->
        event.getContentIfNotHandled()?.let { action(it) }
    }
