/*
 * Compares locale codes, not locale objects, to decide whether the current locale differs from the
 * default.
 */
package home

import kotlinx.coroutines.flow.FlowCollector
import app.language.GetCurrentLocaleUseCase
import locale.NameUseCase

/**
 * Checks whether the current locale differs from the default locale.
 */
class LocaleChangeChecker(
    private val currentLocaleUseCase: GetCurrentLocaleUseCase,
    private val defaultLocaleUseCase: NameUseCase,
) {
    suspend fun check(emitter: FlowCollector<Boolean>) {
        val current = currentLocaleUseCase().code
        val default = defaultLocaleUseCase().code
        // Each check call emits exactly one value into the caller's collector.
        emitter.emit(current != default)
    }
}
