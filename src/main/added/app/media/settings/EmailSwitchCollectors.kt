package app.media.settings

import app.notifications.NotificationType
import com.branelor.media.settings.ui.AnnouncementsNotificationsFragment
import com.branelor.media.settings.ui.MessagesNotificationsFragment
import kotlinx.coroutines.flow.MutableStateFlow
import notificationsmodel.NotificationChannel
import notificationsmodel.NotificationPreference

/** The announcements' e-mail preference shows on the switch. */
fun announcementsBlock(fragment: AnnouncementsNotificationsFragment, enabled: Boolean) {
    fragment.binding?.notificationsSwitch?.isChecked = enabled
}

/** The messages' e-mail preference shows on the switch. */
class EmailToggleCollector(private val fragment: MessagesNotificationsFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        fragment.binding?.notificationsSwitch?.isChecked = enabled
    }
}

/** Keeps the messages view model's e-mail flag at the messages' e-mail preference. */
class NotificationPreferenceCollector(private val viewModel: NotificationsPreferencesViewModel) :
    suspend (List<NotificationPreference>) -> Unit {
    override suspend fun invoke(preferences: List<NotificationPreference>) {
        // emailEnabledFlow is the view model's own mutable state, handed out read-only.
        (viewModel.emailEnabledFlow as MutableStateFlow<Boolean>).value = preferences.any {
            it.type == NotificationType.MESSAGES && it.channel == NotificationChannel.EMAIL && it.enabled
        }
    }
}
