/*
 * Maps each thread action from the messages screen to a UI response. Flagged and failed messages
 * open bottom-sheet dialogs, translation results update adapter rows in place, and errors show
 * snackbars. Share, translate and submit actions are passed on to the view model. Branches are
 * tested in order, and an action that matches none of them is ignored.
 */
package app.chat.messages

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import assignment.AssignmentItemBinding
import chat.mapper.ChatMapper
import com.branelor.chat.R
import com.branelor.chat.ui.MessageFailedBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import kotlinx.coroutines.launch
import app.media.ViewUtils as SnackbarUtils

internal class ThreadEventDispatcher(
    private val fragment: MessagesThreadFragment,
    private val binding: AssignmentItemBinding
) {
    suspend fun dispatch(event: ThreadAction) {
        when {
            event is MessageUiAction -> {
                val manager = fragment.childFragmentManager
                val dialog = RemoveMessageFlagBottomSheetDialog()
                dialog.message = event.message
                dialog.viewModel = fragment.viewModel
                dialog.show(manager, RemoveMessageFlagBottomSheetDialog::class.simpleName)
            }
            event is MessageShareEvent -> {
                fragment.viewModel.event(MessageDetailsAction(event.message, fragment.threadArgs.thread))
            }
            event is MessageIdAction -> {
                val adapter = fragment.messagesThreadAdapter
                // The row is found by ID in the current list, then peeked at that position and its
                // ID is checked again before it changes. An ID that is not found (index -1) does
                // nothing. Only the changed row is rebound.
                adapter.currentList.indexOfFirst { it?.id == event.messageId }.takeIf { it >= 0 }?.let { messagePos ->
                    adapter.peek(messagePos)?.takeIf { it.id == event.messageId }?.let { item ->
                        item.isTranslated = false
                        adapter.notifyItemChanged(messagePos)
                    }
                }
            }
            event is SendMessage -> {
                // The snackbar is shown before the lookup, so it appears even when the message is
                // no longer in the list.
                SnackbarUtils.show(binding.root, R.string.translation, false, 12)
                val adapter = fragment.messagesThreadAdapter
                val context = fragment.requireContext()
                val messageId = event.messageId
                val content = event.content
                adapter.currentList.indexOfFirst { it?.id == messageId }.takeIf { it >= 0 }?.let { messagePos ->
                    adapter.peek(messagePos)?.takeIf { it.id == messageId }?.let { item ->
                        val snippet = content.takeIf { it.isNotBlank() } ?: context.getString(R.string.we_couldn_t_translate_this_message)
                        item.contentTranslation = snippet
                        item.isTranslated = true
                        adapter.notifyItemChanged(messagePos)
                    }
                }
            }
            event is MessageCopyEvent -> {
                val manager = fragment.childFragmentManager
                val onDelete: () -> Unit = {
                    val viewModel = fragment.viewModel
                    val message = event.message
                    viewModel.viewModelScope.launch {
                        // Only messages in the failed state are removed locally
                        if (message.status == 2) {
                            // The UI message is mapped to the domain model and then to a storage
                            // entity before the repository forgets it.
                            val repository = viewModel.messagesThreadRepository
                            val domainMessage = viewModel.mapper.toMessage(message)
                            repository.forgetMessage(ChatMapper().messageToEntity(domainMessage))
                        }
                    }
                }
                val onResend: () -> Unit = {
                    val viewModel = fragment.viewModel
                    val message = event.message
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                        viewModel.resendMessage(message)
                    }
                }
                val dialog = MessageFailedBottomSheetDialog()
                // Both callbacks are set before show, so the dialog already has them when an
                // option is picked.
                dialog.onDeleteMessageSelected = onDelete
                dialog.onResendMessageSelected = onResend
                dialog.show(manager, MessageFailedBottomSheetDialog::class.simpleName)
            }
            // NetworkError and RefreshEvent are matched by equality, while the other actions are
            // matched by type.
            event == NetworkError -> {
                SnackbarUtils.showMessage(binding.root, fragment.getString(R.string.anon_message_bad), true, 12)
            }
            event is GenericError -> {
                SnackbarUtils.showMessage(binding.root, fragment.getString(R.string.error_failed_to_get_messages), true, 12)
            }
            event is TranslateMessages -> {
                fragment.viewModel.event(MessageOptionsAction(event.thread, fragment.threadArgs.thread))
            }
            event == RefreshEvent -> {
                // This collection is tied to the view lifecycle and is cancelled when the
                // fragment's view is destroyed. Each refresh action launches another collector.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    collectRefresh(fragment)
                }
            }
            event is SubmitMessage -> {
                fragment.viewModel.sendMessage(event.payload)
            }
        }
    }
}
