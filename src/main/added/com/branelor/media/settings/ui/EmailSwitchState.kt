package com.branelor.media.settings.ui

import androidx.lifecycle.viewModelScope
import app.media.settings.EmailNotificationToggler
import app.media.settings.NotificationPreferencesViewModel
import app.media.settings.NotificationsPreferencesViewModel
import app.media.settings.emailPreferenceUpdater
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** What an e-mail switch screen shows: whether announcements, or messages, reach the user by e-mail. */
class EmailSwitchState(val areAnnouncementsEnabled: Boolean = false, val areMessagesEnabled: Boolean = false)

val NotificationPreferencesViewModel.state: Flow<EmailSwitchState>
    get() = emailEnabled.map { EmailSwitchState(areAnnouncementsEnabled = it) }

/** Saves the announcements' e-mail switch on the server. */
fun NotificationPreferencesViewModel.toggleNotifications(enabled: Boolean) {
    viewModelScope.launch { emailPreferenceUpdater(enabled, this@toggleNotifications) }
}

val NotificationsPreferencesViewModel.state: Flow<EmailSwitchState>
    get() = emailEnabledFlow.map { EmailSwitchState(areMessagesEnabled = it) }

/** Saves the messages' e-mail switch on the server. */
fun NotificationsPreferencesViewModel.toggleNotifications(enabled: Boolean) {
    viewModelScope.launch { EmailNotificationToggler(this@toggleNotifications, enabled).toggle() }
}
