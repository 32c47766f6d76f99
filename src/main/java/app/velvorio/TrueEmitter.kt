/*
 * Sends true to the view model's events flow, the counterpart of FalseEmitter.
 */
package app.velvorio

suspend fun DashboardViewModel.TrueEmitter() {
    events.emit(true)
}
