package app.documents

import kotlinx.coroutines.flow.FlowCollector

class NameChangeChecker(
    private val repository: locale.GetCurrentLocaleUseCase,
    private val useCase: naming.NameUseCase,
) {
    /**
     * Emits once per call: true when the current locale's name differs from the name use case's
     * name.
     */
    operator suspend fun invoke(viewState: FlowCollector<Boolean>) {
        viewState.emit(
            value = repository().name != useCase().name
        )
    }
}
