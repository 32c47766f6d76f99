package app.main.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector IndexedFlowCollector puts between a flow of the main view model and its
 * downstream, by [mode]: 3 forwards the badge total and also keeps it as the view model's badge
 * count; 6 forwards the onboarding flag and shows or hides the translations onboarding in the
 * state; the other modes forward each value unchanged.
 */
class StateCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MainViewModel,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            3 -> viewModel.badgeCount.value = (value as? Int) ?: 0
            6 -> {
                val show = value as? Boolean ?: false
                val state = viewModel.mutableState()
                state.value = state.value.copy(showTranslations = show)
            }
        }
        downstream.emit(value)
    }
}
