/*
 * Emits a new Any instance to stateFlowHolder; each instance differs from any earlier one.
 */
package app.main.ui

inline suspend fun MainViewModel.accountRefresh() {
    stateFlowHolder.emit(Any())
}
