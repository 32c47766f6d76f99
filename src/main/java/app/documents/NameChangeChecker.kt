/*
 * Emits one Boolean to the given collector: true when the current locale's name differs from the
 * default locale's name, false when they match.
 */
package app.documents

import kotlinx.coroutines.flow.FlowCollector

class NameChangeChecker(
    private val repository: app.language.GetCurrentLocaleUseCase,
    private val useCase: app.language.GetDefaultLocaleUseCase,
) {
    operator suspend fun invoke(viewState: FlowCollector<Boolean>) {
        viewState.emit(
            value = repository().name != useCase().name
        )
    }
}
