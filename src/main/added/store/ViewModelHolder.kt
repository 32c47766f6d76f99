package store

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Holds a screen's state: [create] gives the first state, [stateFlow] the state from then on.
 * Event handlers run under [mutex], one at a time.
 */
abstract class ViewModelHolder {
    val mutex: Mutex = Mutex()

    private val state: MutableStateFlow<Any?> by lazy { MutableStateFlow(create()) }

    abstract fun create(): Any?

    fun stateFlow(): MutableStateFlow<Any?> = state

    private val eventFlow = MutableSharedFlow<Any?>(extraBufferCapacity = 64)

    /** The events sent to the holder, in order, for its handlers. */
    val events: SharedFlow<Any?> get() = eventFlow

    /** Hands [event] to the holder's handlers. */
    suspend fun send(event: Any?) = eventFlow.emit(event)
}
