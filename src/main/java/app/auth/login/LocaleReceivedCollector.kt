/*
 * Casts each value to AppLocaleReceived and runs block with it and owner::updateUiStateFirst while
 * holding owner.mutex, serializing those calls.
 */
package app.auth.login

import kotlinx.coroutines.sync.withLock

class LocaleReceivedCollector(
    val owner: TranslationsOnboardingViewModel,
    val block: suspend (AppLocaleReceived, Function<*>) -> Unit,
) {

    suspend operator fun invoke(value: Any?) {
        owner.mutex.withLock {
            block(value as AppLocaleReceived, owner::updateUiStateFirst)
        }
    }
}
