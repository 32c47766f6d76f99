package app.auth.login

import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder

/**
 * Kotlin function object.
 *
 * Runs [block] for a hide-dialog event while holding the holder's mutex.
 */
class HideDialogHandler(
    private val holder: ViewModelHolder,
    private val block: suspend (HideDialogEvent, PagesLambda) -> Unit
) {
    public final suspend operator fun invoke(event: TranslationsOnboardingEvent?) = holder.mutex.withLock {
        // A null or non-HideDialogEvent event makes the cast throw, and withLock still releases
        // the mutex.
        block(event as HideDialogEvent, PagesLambda(holder, 15))
    }
}
