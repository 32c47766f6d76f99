/*
 * Forwards each page state from the fragment's view model to the fragment's handler, suspending
 * until the flow ends or the caller is cancelled.
 */
package messages

import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import kotlinx.coroutines.flow.collectLatest

internal class MessagesFlowSubscriber(
    private val fragment: NotificationCenterMessagesFragment,
) {
    suspend fun subscribe() {
        fragment.viewModel.messagesPageState.collectLatest { state ->
            fragment.onMessagesPageState(state)
        }
    }
}
