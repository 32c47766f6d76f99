/*
 * Runs the block for a UserLocaleReceived value while holding the mutex, so callers sharing that
 * mutex never run it at the same time.
 */
package app.auth.login

import app.webbrowser.WebBrowserSuspendFunction
import kotlinx.coroutines.sync.Mutex

class TranslationsUserLocaleHandler(
    private val mutex: Mutex,
    private val eventQueue: LocaleProvider,
    private val block: WebBrowserSuspendFunction,
) {

    suspend fun handle(value: Any?) {
        mutex.lock(null)
        try {
            block(
                value as UserLocaleReceived,
                PagesLambda(eventQueue, 13),
            )
        } finally {
            // Placed in finally so the lock is still released if the block throws.
            mutex.unlock(null)
        }
    }
}
