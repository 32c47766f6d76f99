package chatlist

import androidx.lifecycle.ViewModel
import chatstate.RecipientsEvent
import com.branelor.chat.ui.models.RecipientUI
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The chat list's items, replaced by each [submitList]. */
class ChatItemsAdapter {
    val items = ArrayList<Any?>()

    fun submitList(list: List<*>?) {
        items.clear()
        list?.let(items::addAll)
    }
}

/** The recipient list; a tapped recipient joins [RecipientsViewModel.selectedRecipients]. */
class RecipientsAdapter(val viewModel: RecipientsViewModel)

/** The picked recipients, at most [maxRecipients]; [recipientIds] are those the message goes to. */
class RecipientsViewModel(max: Int) : ViewModel() {
    val maxRecipients = MutableStateFlow(max)
    val selectedRecipients = MutableStateFlow<List<RecipientUI>>(emptyList())
    val recipientIds = MutableStateFlow<List<String>>(emptyList())
    val events = MutableSharedFlow<RecipientsEvent>(extraBufferCapacity = 1)

    fun sendEvent(event: RecipientsEvent) {
        events.tryEmit(event)
    }

    fun updateRecipients(userIds: List<String>) {
        recipientIds.value = userIds
    }
}
