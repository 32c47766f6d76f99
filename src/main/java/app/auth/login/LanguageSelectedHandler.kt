package app.auth.login

import kotlinx.coroutines.sync.withLock
import store.ViewModelHolder
import app.webbrowser.WebBrowserSuspendFunction

/**
 * Kotlin function object.
 *
 * Runs [block] for a language-selected event while holding the holder's mutex.
 */
class LanguageSelectedHandler(
    private val holder: ViewModelHolder,
    private val block: WebBrowserSuspendFunction
) {
    /**
     * A null or non-OnLanguageSelected event makes the cast throw, and withLock still releases the
     * mutex.
     */
    suspend operator fun invoke(event: TranslationsOnboardingEvent?) = holder.mutex.withLock { block(event as OnLanguageSelected, PagesLambda(holder, 16)) }
}
