/*
 * Collects notification preferences and passes each to onNotificationPreferences, dropping an
 * unfinished call when newer preferences arrive.
 */
package app.media.settings

import kotlinx.coroutines.flow.collectLatest

suspend fun observeTimezoneFlow(viewModel: NotificationSettingsViewModel2) {
    viewModel.notificationsPreferencesUseCase.preferencesFlow().collectLatest { preferences ->
        onNotificationPreferences(viewModel, preferences)
    }
}
