/*
 * Tracks whether announcement emails are enabled and exposes the save use case so callers can
 * write changes. The mutable flow starts false and is overwritten each time the get use case
 * emits; readers observe it through the read-only emailEnabled view, and collection ends with
 * viewModelScope.
 */
package app.media.settings

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import notificationsdomain.SaveNotificationsPreferencesUseCase as AppDataBridge
import notificationsdomain.GetNotificationsPreferencesUseCase
import notificationsmodel.NotificationChannel
import app.notifications.NotificationType

class NotificationPreferencesViewModel(
    getNotificationsPreferencesUseCase: GetNotificationsPreferencesUseCase,
    saveNotificationsPreferencesUseCase: AppDataBridge
) : BaseViewModel() {
    val saveUseCase = saveNotificationsPreferencesUseCase
    val emailEnabledState = MutableStateFlow(false)
    val emailEnabled: StateFlow<Boolean> = emailEnabledState

    init {
        getNotificationsPreferencesUseCase()
            .onEach { preferences ->
                emailEnabledState.value = preferences.any {
                    it.type == NotificationType.ANNOUNCEMENTS && it.channel == NotificationChannel.EMAIL && it.enabled
                }
            }
            .launchIn(viewModelScope)
    }
}
