package entities

import com.branelor.chat.provider.domain.models.Message

/** A thread member as the local cache keeps it. */
data class ParticipantEntity(
    val id: String,
    val chatThreadId: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
    val participantType: String,
    val lastMessageReadAt: Long,
)

/** A message as the local cache keeps it, with the thread and time it is listed by. */
data class MessageEntity(
    val id: String,
    val chatThreadId: String,
    val createdAt: String,
    val status: Int,
    val isFlagged: Boolean,
    val message: Message,
)

/** A thread and one of its members. */
data class ThreadParticipantCrossRef(val chatThreadId: String, val participantId: String)
