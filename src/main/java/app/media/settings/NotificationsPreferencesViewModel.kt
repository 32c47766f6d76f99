/*
 * Holds the email-notification enabled flag for the settings screen. On creation it subscribes to
 * the notification-preferences flow. The save use case is public so that callers such as
 * EmailNotificationToggler can send updates.
 */
package app.media.settings

import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import notificationsdomain.SaveNotificationsPreferencesUseCase as AppDataBridge
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import notificationsdomain.GetNotificationsPreferencesUseCase as SettingsUseCase

@HiltViewModel
class NotificationsPreferencesViewModel @Inject constructor(
    getNotificationsPreferencesUseCase: SettingsUseCase,
    val saveNotificationsPreferencesUseCase: AppDataBridge
) : BaseViewModel() {


    /**
     * Starts as false, so observers see email disabled until a value is written.
     */
    private val emailEnabledState = MutableStateFlow(false)
    val emailEnabledFlow: StateFlow<Boolean>
        get() = emailEnabledState

    init {
        // Each emitted preference is passed to a NotificationPreferenceCollector bound to this
        // view model. launchIn ties the collection to viewModelScope, so it stops when the view
        // model is cleared.
        getNotificationsPreferencesUseCase.invoke()
            .onEach(NotificationPreferenceCollector(this)).launchIn(viewModelScope)
    }
}
