/*
 * Only while refreshing and with a non-zero lastUpdated: checks classes against it, then calls the
 * device use case for notifications.
 */
package app.main.ui

import destination.NotificationsDestination
import numbers.isNonZero

suspend fun MainViewModel.NotificationsCheckJob() {
    if (!_state.value.isRefreshing) return
    classesRepository.check(lastUpdated.takeIf { it.isNonZero() } ?: return)
    createNotificationDeviceUseCase(NotificationsDestination.NOTIFICATIONS)
}
