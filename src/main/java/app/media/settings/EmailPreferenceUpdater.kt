/*
 * Saves the announcements email setting only when it differs from the view model's current value,
 * so passing the current value writes nothing.
 */
package app.media.settings

import notificationsmodel.NotificationChannel
import notificationsmodel.NotificationPreference
import app.notifications.NotificationType

suspend fun emailPreferenceUpdater(enabled: Boolean, viewModel: NotificationPreferencesViewModel) {
    if (enabled != viewModel.emailEnabled.value) {
        viewModel.saveUseCase(NotificationPreference(NotificationType.ANNOUNCEMENTS, NotificationChannel.EMAIL, enabled))
    }
}
