/*
 * Launches in viewModelScope and, depending on hasNoUnread, either points
 * notificationsCenterDestination at the notifications center or triggers a section refresh.
 */
package app.main.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import extensions.orFalse
import destination.NotificationsDestination

@Suppress("NestedBlockDepth")
inline fun MainViewModel.notificationsCenter() {
    viewModelScope.launch {
        val accountInfo = hasNoUnread()
        // orFalse turns a null result into false, so null takes the refresh path.
        if (accountInfo.orFalse()) {
            notificationsCenterDestination.update(NotificationsDestination.NOTIFICATIONS_CENTER)
        } else {
            sectionRefresh()
        }
    }
}
