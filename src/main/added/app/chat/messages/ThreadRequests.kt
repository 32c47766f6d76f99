package app.chat.messages

import chatdomain.ChatThreadSummary
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import common.FeatureFlag

// What the thread screen's coroutines (fetchTranslation, markThreadRead, deleteThread, clearDraft,
// archiveThread) are asked to act on.

/** Translate the message [messageId]. */
class TranslateMessageRequest(val messageId: String)

/** Show who [thread] (a message) was sent to and who has seen it. */
class MessageShareRequest(val thread: MessageUI)

/** Show the original text of [thread] (a message) again. */
class DeleteThreadRequest(val thread: MessageUI)

/** Act on [message]. */
class MessageRequest(val message: MessageUI)

/** Archive [thread]. */
class ArchiveThreadRequest(val thread: ThreadUI)

/** Returns the thread screen to its state before any event; it carries no message. */
object ResetState : ThreadAction()

/** Thread events that the thread's answers become. */
object MessagesThreadEvent {
    /** The answer [newThreadId] for the message [messageId]: the screen shows it under the message. */
    fun SendMessage(messageId: String, newThreadId: String) = app.chat.messages.SendMessage(messageId, newThreadId)

    /** The message list scrolls to its newest message. */
    object ScrollToEnd
}

/** Hands each translation of [params]'s message to the screen, as a thread event (loadThreadInfoResult). */
class ThreadInfoResultCoroutine(
    private val viewModel: ChatViewModel,
    private val params: TranslateMessageRequest,
) : suspend (com.branelor.chat.provider.repository.remote.models.BodyDTO) -> Unit {
    override suspend fun invoke(body: com.branelor.chat.provider.repository.remote.models.BodyDTO) =
        viewModel.loadThreadInfoResult(TranslateMessage(params.messageId), FeatureFlag.FailureResult(ChatThreadSummary(body.payload)))
}
