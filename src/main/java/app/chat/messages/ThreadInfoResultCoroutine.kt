/*
 * On a FailureResult flag, emits a SendMessage event on the main dispatcher. The event pairs the
 * action's message id with the thread id from the flag's summary.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel
import chatdomain.ChatThreadSummary
import common.FeatureFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessagesThreadViewModel.loadThreadInfoResult(
    action: TranslateMessage,
    flag: FeatureFlag,
) {
    // Only a FailureResult flag goes on; any other flag returns at once with no event.
    if (flag !is FeatureFlag.FailureResult<*>) return
    val chatThreadSummary = flag.value as ChatThreadSummary

    withContext(Dispatchers.Main) {
        // A null summary still emits the event, with orEmpty turning the missing thread id into an
        // empty string.
        val result = flag.flagValue() as ChatThreadSummary?

        _attachmentEvents.emit(
            MessagesThreadEvent.SendMessage(
                messageId = action.id,
                newThreadId = result?.threadId.orEmpty(),
            )
        )
    }
}
