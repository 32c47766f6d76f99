/*
 * When invoked, emits the network error string resource to the view model's translationState; the
 * coroutine scope argument is unused.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel
import kotlinx.coroutines.CoroutineScope
import text.UiText

class ShowErrorMessageAction(private val viewModel: MessagesThreadViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.translationState.emit(UiText(id = R.string.network_error_message))
    }
}
