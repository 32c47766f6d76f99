package store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.login.PagesLambda
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * A view model driven by events: each event type gets a handler registered with [on], which runs
 * under the holder's mutex and may replace the state with the update it is given. [effects] are
 * one-time events for the screen.
 */
abstract class BaseViewModel<E : Any, S> : ViewModel() {
    val holder: ViewModelHolder = object : ViewModelHolder() {
        override fun create(): Any? = initialState()
    }

    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<S> get() = holder.stateFlow() as StateFlow<S>

    val events = MutableSharedFlow<E>(extraBufferCapacity = 64)

    val effects = MutableSharedFlow<E>(extraBufferCapacity = 8)

    abstract fun initialState(): S

    /** Hands [event] to the handlers. */
    fun sendEvent(event: E) {
        events.tryEmit(event)
    }

    inline fun <reified T : E> on(noinline handler: suspend (T, ((S) -> S) -> Unit) -> Unit) {
        viewModelScope.launch {
            events.filterIsInstance<T>().collect { event ->
                holder.mutex.withLock { handler(event, PagesLambda(holder, 0)) }
            }
        }
    }
}
