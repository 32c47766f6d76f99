/*
 * Switches the messages screen between its list, empty state and progress indicator, driven by the
 * adapter's refresh load state.
 */
package messages

import androidx.core.view.isVisible
import androidx.paging.LoadState
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import counts.hasItems
import kotlinx.coroutines.flow.collectLatest
import numbers.isNonZero

internal class MessagesStateObserver(
    private val fragment: NotificationCenterMessagesFragment,
) {
    suspend fun observe() {
        fragment.adapter.loadStateFlow.collectLatest { state ->
            fragment.binding.rvMessages.isVisible =
                state.refresh is LoadState.NotLoading && fragment.adapter.itemCount.hasItems()

            fragment.binding.run {
                emptyState.root.isVisible =
                    state.refresh is LoadState.NotLoading && !fragment.adapter.itemCount.isNonZero()
                wlpProgressList.run {
                    isVisible = state.refresh is LoadState.Loading
                }
            }
        }
    }
}
