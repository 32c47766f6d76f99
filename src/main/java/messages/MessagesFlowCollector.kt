/*
 * Feeds every paging snapshot from the fragment's view model into its adapter; collectLatest
 * cancels a pending submitData when a newer snapshot arrives.
 */
package messages

import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import kotlinx.coroutines.flow.collectLatest

internal class MessagesFlowCollector(
    private val fragment: NotificationCenterMessagesFragment,
) {
    suspend fun collect() {
        fragment.viewModel
            .messagesPagingData
            .collectLatest { data -> fragment.adapter.submitData(data) }
    }
}
