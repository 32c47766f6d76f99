package app.chat.messages

import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.ThreadUI

// Thread actions that ThreadEventDispatcher acts on, besides the first-commit ones (MessageCopyEvent,
// MessageShareEvent, MessageIdAction, MessageUiAction, SendMessage, TranslateMessages).

/** A call of the thread screen found no connection. */
object NetworkError : ThreadAction()

/** A call of the thread screen failed for another reason. */
class GenericError : ThreadAction()

/** Asks the thread screen to fetch its newest messages again. */
object RefreshEvent : ThreadAction()

/** Asks the thread screen to send [payload] as a new message. */
class SubmitMessage(val payload: String) : ThreadAction()

/**
 * What the thread screen hands its view model when the translation setting of [thread] changed while [openThread]
 * is shown (TranslateMessages). Nothing calls its emitters (SubmitThreadCoroutine, ToggleReadCoroutine) yet: they
 * wait for the thread's translation banner.
 */
data class MessageOptionsAction(val thread: ThreadUI?, val openThread: ThreadUI?)

/** After a RefreshEvent: the open thread's newest messages are fetched, then the list reads them again. */
internal suspend fun collectRefresh(fragment: MessagesThreadFragment) {
    fragment.viewModel.messagesThreadRepository.refreshMessages()
    fragment.messagesThreadAdapter.refresh()
}
