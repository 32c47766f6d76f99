package H6

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/** Marks a coroutine as the holder of [mutex], so that nested calls don't take it again. */
data class MutexOwnerKey(val mutex: Mutex) : CoroutineContext.Key<MutexOwnerElement>

class MutexOwnerElement(override val key: MutexOwnerKey) : CoroutineContext.Element
