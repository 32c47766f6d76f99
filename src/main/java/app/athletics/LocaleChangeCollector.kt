/*
 * A cold flow: each collect reads both locale codes once, emits one Boolean and then completes.
 */
package app.athletics

import app.language.GetCurrentLocaleUseCase
import defaultlocale.NameUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocaleChangeCollector(
    private val getCurrentLocaleUseCase: GetCurrentLocaleUseCase,
    private val getDefaultLocaleUseCase: NameUseCase,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The codes are read at collect time, so a later locale change is seen only by a new
        // collection.
        val currentLocale = getCurrentLocaleUseCase().code
        val defaultLocale = getDefaultLocaleUseCase().code
        // Emits whether the current locale differs from the default one
        if (currentLocale != defaultLocale) {
            collector.emit(true)
        } else {
            collector.emit(false)
        }
    }
}
