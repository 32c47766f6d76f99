package messages

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.chat.ui.ParticipantUI
import app.media.SearchViewModel
import app.media.SetSearchActiveK
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import com.branelor.notification.center.ui.messages.onItemClickListener
import com.branelor.notification.center.ui.models.MessageUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import notificationcenter.ErrorDialogLauncher

/**
 * A tapped message: the tab's click listener runs, then the message's thread opens in the messages
 * sheet, with the thread's members, its first ward's name and id and the class.
 */
internal fun NotificationCenterMessagesFragment.onMessageItemClicked(message: MessageUI) {
    adapter.onItemClickListener?.invoke(message)
    val participants = message.threadParticipants.map { ParticipantUI(0, it.userId, it.firstName, 0L, it.lastName, "") }
    val thread = ThreadUI(
        message.chatThreadId,
        participants,
        message.wards.firstOrNull()?.firstName ?: "",
        participantsCount = message.threadParticipants.size,
        className = message.className,
        authorName = message.author.firstName,
        hasUnreadMessages = message.unreadCount > 0,
    )
    val sheet = NotificationCenterMessagesBottomSheet()
    sheet.arguments = bundleOf("thread" to thread, "wardId" to (message.wards.firstOrNull()?.userId ?: ""))
    sheet.show(parentFragmentManager, NotificationCenterMessagesBottomSheet::class.simpleName)
}

/** A failed messages load offers the error dialog. */
internal fun NotificationCenterMessagesFragment.onMessagesPageState(failed: Boolean) {
    if (failed) ErrorDialogLauncher.show(parentFragmentManager)
}

/** Sets the search's active state (the view model's loadingState) in the view model's scope. */
@Suppress("UNCHECKED_CAST")
fun SearchViewModel.setSearchActive(active: Boolean) {
    viewModelScope.launch(block = SetSearchActiveK(this, active, null) as suspend CoroutineScope.() -> Unit)
}
