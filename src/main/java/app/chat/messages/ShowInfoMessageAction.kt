/*
 * When invoked, emits the report-success string resource to the view model's translationState; the
 * coroutine scope argument is unused.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel
import kotlinx.coroutines.CoroutineScope
import text.UiText

class ShowInfoMessageAction(private val viewModel: MessagesThreadViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.translationState.emit(UiText(id = R.string.report_message_success_message))
    }
}
