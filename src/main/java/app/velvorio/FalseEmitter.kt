/*
 * Sends false to the view model's events flow, the counterpart of TrueEmitter.
 */
package app.velvorio

suspend fun DashboardViewModel.FalseEmitter() {
    events.emit(false)
}
