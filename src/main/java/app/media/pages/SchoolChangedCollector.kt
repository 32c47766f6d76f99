/*
 * Runs the school-changed handler under the holder's mutex, casting the event to
 * CurrentSchoolChanged and pairing it with PagesLambda(holder, 8).
 */
package app.media.pages

import app.auth.login.PagesLambda
import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder

object SchoolChangedCollector {
    suspend fun collect(holder: ViewModelHolder, handler: suspend (CurrentSchoolChanged, PagesLambda) -> Unit, event: Any?) {
        val mutex = holder.mutex
        mutex.withLock {
            handler(event as CurrentSchoolChanged, PagesLambda(holder, 8))
        }
    }
}
