package app.chat.lambdas

import app.chat.messages.ChatViewModel
import com.branelor.chat.ui.models.MessageUI

/**
 * Suspending work of [viewModel]'s thread chosen by [kind]; only kind 2 is built: between two neighbouring messages
 * it answers the later one's day (yyyy-MM-dd) when the day changes, else null (no separator).
 */
class ChatSuspendLambda(private val viewModel: ChatViewModel, completion: Any?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(before: Any?, after: Any?): Any? {
        val day = (after as? MessageUI)?.createdAt?.take(10) ?: return null
        return day.takeIf { it != (before as? MessageUI)?.createdAt?.take(10) }
    }
}
