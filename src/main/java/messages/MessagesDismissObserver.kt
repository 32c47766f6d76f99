/*
 * Each time the thread view model's loading flow emits true, turns off search and dismisses the
 * notification center through the fragment's parent fragment manager.
 */
package messages

import androidx.lifecycle.viewModelScope
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import notificationcenter.NotificationCenterNavigator

class MessagesDismissObserver(
    private val fragment: NotificationCenterMessagesFragment,
) {
    suspend fun observe() {
        fragment.threadViewModel.loadingFlow.collectLatest {
            if (it) {
                val threadViewModel = fragment.threadViewModel
                // Launched in the view model's scope so that collectLatest cancelling this block
                // on a newer emission does not cancel the search reset.
                threadViewModel.viewModelScope.launch { threadViewModel.setSearchActive(false) }
                NotificationCenterNavigator.dismiss(fragment.parentFragmentManager)
            }
        }
    }
}
