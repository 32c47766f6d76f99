/*
 * Runs the section-changed handler under the holder's mutex, casting the event to
 * CurrentSectionChanged and pairing it with PagesLambda(holder, 9).
 */
package app.media.pages

import app.auth.login.PagesLambda
import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder

object SectionChangedCollector {
    suspend fun collect(holder: ViewModelHolder, handler: suspend (CurrentSectionChanged, PagesLambda) -> Unit, event: Any?) {
        val mutex = holder.mutex
        mutex.withLock {
            handler(event as CurrentSectionChanged, PagesLambda(holder, 9))
        }
    }
}
