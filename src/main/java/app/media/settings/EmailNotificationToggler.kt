/*
 * Sends an email preference change for messages only when the requested state differs from the
 * view model's current email-enabled value.
 */
package app.media.settings

import app.common.result.handle
import preferences.PreferenceChannel
import preferences.PreferenceType
import preferences.PreferenceUpdate

class EmailNotificationToggler(private val viewModel: NotificationsPreferencesViewModel, private val enabled: Boolean) {
    suspend fun toggle() {
        val currentEnabledStatus = viewModel.emailEnabledFlow.value
        // Example: if enabled is true and the flow already holds true, the method returns without
        // calling the use case.
        if (enabled == currentEnabledStatus) {
            return
        }

        // The update always targets the MESSAGES type on the EMAIL channel and carries the
        // requested enabled flag.
        val notificationPreferenceResult = viewModel.saveNotificationsPreferencesUseCase.fetchNotificationPreference(
            PreferenceUpdate(
                PreferenceType.MESSAGES, PreferenceChannel.EMAIL, enabled
            )
        )
        handle(notificationPreferenceResult, {}, {})
    }
}
