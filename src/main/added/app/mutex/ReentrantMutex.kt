package app.mutex

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/**
 * The context key of one mutex: a coroutine whose context holds it already owns that mutex, so
 * nested calls on the same mutex don't lock again. Keys of the same mutex are equal.
 */
data class ReentrantMutexContextKey(val mutex: Mutex) : CoroutineContext.Key<ReentrantMutexContextElement>

/** Marks the coroutine as the holder of the mutex named by [key]. */
class ReentrantMutexContextElement(override val key: ReentrantMutexContextKey) : CoroutineContext.Element
