package app.chat.messages

import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.fragment.findNavController
import app.media.SearchViewModel
import com.branelor.chat.R
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import events.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import state.DataState

// Members of the thread screen, its view model and its shared search view model that the kind-merged
// ThreadCallback, MessageCallback and ThreadFragmentAction read, written from those calls.

/** What the thread screen shows (ThreadCallback's last kind). */
enum class ThreadViewState { INITIALIZED, NEW_THREAD, NEW_THREAD_SEARCH }

/** The event in the view model's event channel once the screen has handled one. */
object EmptyEvent : ThreadEvent

/** The flag of the message [messageId] was removed. */
class DeleteMessageFlag(val messageId: String) : ThreadEvent

/** The translations banner was declined: it is dismissed (the view model's TranslateBannerDismissed). */
typealias TranslationsDeclined = TranslateBannerDismissed

fun ChatViewModel.handleAction(action: threads.ChatAction) = onAction(action)

/** The message options' actions (NoteActionLambda kind 1) go the same way. */
fun ChatViewModel.sendAction(action: threads.ChatAction) = onAction(action)

/** The picked files are over the limit: the screen says so. */
suspend fun ChatViewModel.attachmentLimitReached() = _attachmentLimitReached.emit(Unit)

/** The translations banner is to be shown (once each time the view model asks for it). */
val ChatViewModel.threadEvents: LiveData<Event<Boolean>>
    get() = MediatorLiveData<Event<Boolean>>().apply {
        addSource(translateBannerLiveData) { show -> if (show) value = Event(true) }
    }

val DataState<ThreadUI>.translateMessages get() = data?.translateMessages
val DataState<ThreadUI>.title get() = data?.threadName
fun DataState<ThreadUI>.threadName() = data?.threadName()

/** Uploads the file at [uri] into the message being written. */
suspend fun MessagesThreadFragment.sendAttachment(uri: Uri) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (AttachmentUploadCollector(this@sendAttachment, uri, null) as suspend CoroutineScope.() -> Unit).invoke(this)
}

/** Takes [recipient] off the new thread's recipients, with its chip. */
fun MessagesThreadFragment.removeRecipient(recipient: RecipientUI, chip: Chip) {
    viewModel.participants.value = viewModel.participants.value - recipient.userId
    (chip.parent as ViewGroup?)?.removeView(chip)
}

/** Lists the open thread's messages as they are paged in. */
suspend fun MessagesThreadFragment.observeMessages() =
    viewModel.messagesThreadData.collectLatest { messagesThreadAdapter.submitData(it) }

/** Opens the thread's info. */
fun MessagesThreadFragment.showThreadDetails(thread: ThreadUI) = findNavController().navigate(ThreadInfoAction(thread.id))

/**
 * The thread menu's delete: asks first; yes closes the thread for this user and leaves the screen (the chat
 * service keeps the thread for the others).
 */
fun MessagesThreadFragment.confirmDeleteThread() {
    MaterialAlertDialogBuilder(requireContext())
        .setMessage(R.string.delete_thread_confirm)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.delete_conversation) { _, _ ->
            viewModel.selectedThread.value?.let { viewModel.messagesThreadRepository.leaveThread(it.id) }
            findNavController().popBackStack()
        }
        .show()
}

/** Clears the messages list's search; with [refresh] the list loads again. */
fun SearchViewModel.resetThreadFilters(refresh: Boolean) {
    selectedState.value = null
    searchActiveState.value = false
    if (refresh) launchRefresh()
}
