package app.chat

import app.chat.messages.ChatViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The recipients picked for a new thread changed: the screen composes a new thread to them, which
 * starts when its first message is sent (ThreadCreationTracker reads the picked recipients).
 */
class LoadRecipientsThreadTask(
    private val viewModel: ChatViewModel,
    private val userIds: List<String>,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (userIds.isNotEmpty()) viewModel.setThread(null)
    }
}
