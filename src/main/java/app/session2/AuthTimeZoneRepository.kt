/*
 * Keeps a time zone string and a list of time zone infos behind two separate mutexes, and uses a
 * coroutine context element keyed by a mutex to track which coroutine already holds it. The two
 * readers take the lock only while the mutex is currently locked; otherwise they return the field
 * at once. setTimeZone and clearSession always work under authInfoMutex. clearSession also resets
 * the exposed flows while holding that lock. Because the key travels in the coroutine context,
 * nested calls from the same coroutine skip locking instead of suspending on a lock they already
 * hold.
 */
package app.session2

import app.model.AuthInfoState
import app.model.LoadState
import app.model.RefreshState
import app.mutex.ReentrantMutexContextElement
import app.mutex.ReentrantMutexContextKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class AuthTimeZoneRepository(private val authInfoMutex: Mutex, private val timeZoneInfosMutex: Mutex) {

    private var timeZoneStore = AuthInfoState(
        LoadState(
            emptyList(),
            false
        ),
        LoadState(
            emptyList(),
            false
        ),
        LoadState(
            emptyList(),
            false
        ),
        emptyList()
    )

    private var timeZone: String? = null

    private var timeZoneInfos: List<Any?>? = null

    private val _refreshState = MutableStateFlow(RefreshState(emptyList()))

    /**
     * Starts from timeZone, which is still null when the instance is built.
     */
    private val _timeZoneState = MutableStateFlow(timeZone)

    private val _sessionState = MutableStateFlow<Any?>(null)

    val refreshState get() = _refreshState

    suspend fun getTimeZone(): String? {
        // takeIf yields the mutex only while it is locked, so an unlocked mutex means the field is
        // read without waiting.
        val mutex = authInfoMutex.takeIf { it.isLocked } ?: return timeZone
        val key = ReentrantMutexContextKey(mutex)
        // The current coroutine already holds the lock, so it is not taken again
        val result = if (coroutineContext[key] != null) {
            timeZone
        } else {
            withContext(ReentrantMutexContextElement(key)) {
                mutex.withLock {
                    timeZone
                }
            }
        }
        // A null read under the lock falls back to a second read of the field without the lock.
        return result ?: timeZone
    }

    suspend fun setTimeZone(newTimeZone: String?) {
        val key = ReentrantMutexContextKey(authInfoMutex)
        // The key is present only when an enclosing call on this coroutine holds authInfoMutex,
        // and kotlinx Mutex is not reentrant, so locking again here would suspend forever.
        if (coroutineContext[key] != null) {
            timeZone = newTimeZone
        } else {
            // The element is added before the lock is taken, so nested calls made inside the block
            // see the key and write directly.
            withContext(ReentrantMutexContextElement(key)) {
                authInfoMutex.withLock {
                    timeZone = newTimeZone
                }
            }
        }
    }

    suspend fun getTimeZoneInfos(): List<Any?>? {
        val mutex = timeZoneInfosMutex.takeIf { it.isLocked } ?: return timeZoneInfos
        val key = ReentrantMutexContextKey(mutex)
        // The current coroutine already holds the lock, so it is not taken again
        val result = if (coroutineContext[key] != null) {
            timeZoneInfos
        } else {
            withContext(ReentrantMutexContextElement(key)) {
                mutex.withLock {
                    timeZoneInfos
                }
            }
        }
        return result ?: timeZoneInfos
    }

    suspend fun clearSession() {
        val key = ReentrantMutexContextKey(authInfoMutex)
        // Same reentrancy check as setTimeZone: the field and all three flows are reset together
        // under one hold of authInfoMutex.
        if (coroutineContext[key] != null) {
            timeZone = null
            _timeZoneState.value = null
            _sessionState.value = null
            _refreshState.value = RefreshState(emptyList())
        } else {
            withContext(ReentrantMutexContextElement(key)) {
                authInfoMutex.withLock {
                    timeZone = null
                    _timeZoneState.value = null
                    _sessionState.value = null
                    _refreshState.value = RefreshState(emptyList())
                }
            }
        }
    }
}
