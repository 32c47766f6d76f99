package app.main.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import extensions.orFalse

@Suppress("NestedBlockDepth")
inline fun MainViewModel.notificationsCenter() {
    // Runs in viewModelScope, so the account lookup is cancelled when the view model is cleared.
    viewModelScope.launch {
        val accountInfo = authUserUseCase.invoke().getDataOrNull()
        if (accountInfo?.isSignedIn().orFalse()) {
            notificationsCenterDestination.update(NotificationsDestination.NOTIFICATIONS_CENTER)
        } else {
            sectionRefresh()
        }
    }
}
