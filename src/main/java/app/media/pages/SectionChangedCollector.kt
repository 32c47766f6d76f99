package app.media.pages

import app.lambda.PagesLambda
import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder

object SectionChangedCollector {
    suspend fun collect(holder: ViewModelHolder, handler: suspend (MediaPagesEvent.CurrentSectionChanged, PagesLambda) -> Unit, event: Any?) {
        val mutex = holder.mutex
        // Runs the handler under the holder's mutex; a non-CurrentSectionChanged event fails the
        // cast.
        mutex.withLock {
            handler(event as MediaPagesEvent.CurrentSectionChanged, PagesLambda(holder, 9))
        }
    }
}
