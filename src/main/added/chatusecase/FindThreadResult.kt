package chatusecase

import com.branelor.chat.ui.models.MessageUI
import domain.ChatThread
import repository2.ChatMessagesRepository
import results.DataResult
import results.ErrorResult

/** The thread that a list of messages belongs to: found, not found ([Failure]), or none yet ([Empty]). */
sealed class FindThreadResult {
    class Success(val thread: ChatThread?) : FindThreadResult()

    class Failure(val code: Int) : FindThreadResult()

    object Empty : FindThreadResult()
}

/**
 * Finds the thread of [messages] in a class as a user sees it, through the chat service; [FindThreadResult.Empty]
 * when none of the messages belongs to a thread yet.
 */
class FindChatThreadUseCase(private val repository: ChatMessagesRepository) {
    suspend operator fun invoke(classId: String, userId: String, messages: List<MessageUI>): FindThreadResult {
        val threadId = messages.firstOrNull { it.chatThreadId.isNotEmpty() }?.chatThreadId ?: return FindThreadResult.Empty
        val result = repository.getChatThread(threadId, userId, emptyList())
        return if (result is DataResult.Success) FindThreadResult.Success(result.data)
        else FindThreadResult.Failure((result as? ErrorResult)?.code ?: 0)
    }
}
