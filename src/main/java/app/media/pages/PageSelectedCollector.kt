/*
 * Runs the page-selected handler under the holder's mutex, casting the event to OnPageSelected and
 * pairing it with PagesLambda(holder, 10).
 */
package app.media.pages

import app.auth.login.PagesLambda
import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder

object PageSelectedCollector {
    suspend fun collect(holder: ViewModelHolder, handler: suspend (OnPageSelected, PagesLambda) -> Unit, event: Any?) {
        val mutex = holder.mutex
        mutex.withLock {
            handler(event as OnPageSelected, PagesLambda(holder, 10))
        }
    }
}
