package store

import kotlinx.coroutines.flow.MutableStateFlow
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
}
