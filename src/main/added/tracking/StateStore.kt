package tracking

import java.util.concurrent.atomic.AtomicReference

/** A state that a [StateStore] keeps. */
interface TrackedState

/** Keeps the [current] tracked state. */
class StateStore {
    val current = AtomicReference<TrackedState?>(null)
}
