/*
 * Maps one thread entity field by field onto the thread UI model.
 */
package mappers

import chatmodels.ThreadChatEntity
import com.branelor.chat.ui.models.ThreadUI

/** A thread snapshot as the thread screens show it. */
class ThreadUiDataMapper {
    /**
     * attachmentCount arrives as text, and a value that is not a whole number, such as "" or "3a",
     * becomes 0.
     */
    fun toThreadDetail(thread: ThreadChatEntity) = ThreadUI(
        id = thread.chatThreadId,
        threadName = thread.title,
        lastMessage = thread.lastMessageContent,
        unreadCount = thread.unreadMessagesCount,
        hasUnreadMessages = thread.unreadMessages,
        participantsCount = thread.totalParticipants,
        threadType = thread.threadType,
        attachmentCount = thread.attachmentCount.toIntOrNull() ?: 0,
    )
}
