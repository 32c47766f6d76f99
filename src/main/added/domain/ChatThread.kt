package domain

import com.branelor.chat.provider.domain.models.Message

/** A chat thread as the thread screen keeps it: its owner, members, last message and counts; [lastActivity] in epoch milliseconds. */
data class ChatThread(
    val id: String = "",
    val ownerId: String = "",
    val ownerName: String = "",
    val avatarUrl: String = "",
    val name: String = "",
    val messagesCount: Long = 0L,
    val lastMessage: Message = Message(),
    val participants: List<Participant> = emptyList(),
    val unreadCount: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val lastActivity: Long = 0L,
    val isArchived: Boolean = false,
)

/** A thread member (the one the chat domain describes). */
typealias Participant = app.chat.domain.Participant

/** The name shown over a thread. */
data class ThreadHeader(val id: String, val name: String)
