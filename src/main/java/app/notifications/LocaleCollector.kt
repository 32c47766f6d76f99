package app.notifications

import kotlinx.coroutines.flow.FlowCollector
import locale.NameUseCase
import app.language.GetCurrentLocaleUseCase

class LocaleCollector(
    private val getCurrentLocale: GetCurrentLocaleUseCase,
    private val getDefaultLocaleUseCase: NameUseCase
) {
    /**
     * Emits whether the current locale differs from the default one
     */
    suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits exactly one value per collection, and it is true only when the two codes differ.
        collector.emit(
            getCurrentLocale().code != getDefaultLocaleUseCase().code
        )
    }
}
