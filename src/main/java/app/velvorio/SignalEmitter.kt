/*
 * Emits a UiText wrapping Unit on the pendingDestination flow.
 */
package app.velvorio

import ui.UiText

suspend fun DashboardViewModel.SignalEmitter() {
    pendingDestination.emit(UiText(Unit))
}
