/*
 * Emits one Boolean, whether the current locale's code differs from the default locale's, and then
 * completes.
 */
package app.dining.menu

import kotlinx.coroutines.flow.FlowCollector
import app.language.GetCurrentLocaleUseCase
import app.language.GetDefaultLocaleUseCase

class LocaleSelectionCollector(
    private val getCurrentLocale: GetCurrentLocaleUseCase,
    private val getDefaultLocaleUseCase: GetDefaultLocaleUseCase,
) {

    suspend fun collect(collector: FlowCollector<Boolean>) {
        val currentCode = getCurrentLocale.invoke().code
        val defaultCode = getDefaultLocaleUseCase.getDefault().code
        // For example, when the current code equals the default code, this emits false.
        collector.emit(currentCode != defaultCode)
    }
}
