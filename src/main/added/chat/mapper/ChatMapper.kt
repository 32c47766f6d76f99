/*
 * Converts the chat service's transfer objects into domain models and those models into cache
 * rows, and back. toChatThread and toChatThreadMessages build on toMessage and toParticipant.
 * messageToEntity stores the whole message together with separate status and flag columns, and
 * entityToMessage lays those columns back over it. The mapper holds no state, and epochMillis in
 * the companion does not need an instance.
 */
package chat.mapper

import app.chat.domain.Participant
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import com.branelor.chat.provider.repository.remote.models.ChatThreadMessagesDTO
import com.branelor.chat.provider.repository.remote.models.MessageDTO
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import domain.ChatThread
import domain.ChatThreadMessages
import entities.MessageEntity
import entities.ParticipantEntity
import java.time.OffsetDateTime

/** Turns the chat service's answers into the chat's domain models, and those into the cache's rows. */
class ChatMapper {

    /**
     * Missing strings become empty. Both id and userId come from dto.id. The wards are joined with
     * ", ", so ["Ann", "Bob"] becomes "Ann, Bob". A missing read time becomes 0.
     */
    fun toParticipant(dto: ParticipantDTO, wards: List<String>): Participant = Participant(
        id = dto.id.orEmpty(),
        userId = dto.id.orEmpty(),
        firstName = dto.firstName.orEmpty(),
        lastName = dto.lastName.orEmpty(),
        avatarUrl = dto.avatarUrl.orEmpty(),
        participantType = dto.role.orEmpty(),
        wards = wards.joinToString(),
        lastReadAt = dto.lastMessageReadAt ?: 0L,
    )

    /**
     * Every message built here gets status SENT. A message without a sender gets a default
     * Participant(), and the body becomes the content.
     */
    fun toMessage(dto: MessageDTO): Message = Message(
        id = dto.id,
        deliveryId = dto.deliveryId.orEmpty(),
        chatThreadId = dto.chatThreadId,
        createdAt = dto.createdAt.orEmpty(),
        createdBy = dto.sender?.let { toParticipant(it, emptyList()) } ?: Participant(),
        messageAttachments = dto.attachments.map {
            // The description is passed on as it is, while the other missing strings become empty.
            MessageAttachment(id = it.id, fileName = it.fileName.orEmpty(), mimeType = it.mimeType.orEmpty(), url = it.url.orEmpty(), altText = it.description)
        },
        content = dto.body.orEmpty(),
        status = SENT,
        isFlagged = dto.flagged,
        visibility = dto.visibility.orEmpty(),
        flagDetails = com.branelor.chat.provider.domain.models.FlagDetails(status = dto.flagStatus.orEmpty(), resolutionType = dto.resolutionType.orEmpty()),
    )

    /** A page of messages; an answer without a body is an empty page. */
    fun toChatThreadMessages(dto: ChatThreadMessagesDTO?): ChatThreadMessages = ChatThreadMessages(
        messages = ArrayList(dto?.messages.orEmpty().map(::toMessage)),
        hasMore = dto?.hasMore ?: false,
    )

    /** The thread as the thread screen keeps it, seen by [userName]. */
    fun toChatThread(dto: ChatThreadDTO, userName: String): ChatThread {
        // Participants built here have no wards.
        val participants = dto.participants.map { toParticipant(it, emptyList()) }
        // The first participant is treated as the owner. With no participants, the owner's id and
        // avatar become empty.
        val owner = participants.firstOrNull()
        // ownerName is the viewing user's name that was passed in, not taken from a participant.
        // The last message carries only its body and time.
        return ChatThread(
            id = dto.id,
            ownerId = owner?.userId.orEmpty(),
            ownerName = userName,
            avatarUrl = owner?.avatarUrl.orEmpty(),
            name = dto.title.orEmpty(),
            lastMessage = Message(
                chatThreadId = dto.id,
                content = dto.lastMessage?.body.orEmpty(),
                createdAt = dto.lastMessage?.createdAt.orEmpty(),
            ),
            participants = participants,
            unreadCount = dto.unreadCount,
            createdAt = dto.updatedAt.orEmpty(),
            updatedAt = dto.updatedAt.orEmpty(),
            lastActivity = epochMillis(dto.updatedAt),
        )
    }

    /**
     * The row's id is the userId, or the id when userId is empty. The read time comes from the
     * entry in participants with the same userId. For example, if dto has lastReadAt 0 and the
     * list holds that user with 500, the row stores 500.
     */
    fun participantToEntity(chatThreadId: String, dto: Participant, participants: List<Participant>): ParticipantEntity =
        ParticipantEntity(
            id = dto.userId.ifEmpty { dto.id },
            chatThreadId = chatThreadId,
            firstName = dto.firstName,
            lastName = dto.lastName,
            avatarUrl = dto.avatarUrl,
            participantType = dto.participantType,
            lastMessageReadAt = (participants.firstOrNull { it.userId == dto.userId } ?: dto).lastReadAt,
        )

    /**
     * An empty id falls back to the delivery id, so id "" with deliveryId "d1" gives the key "d1".
     */
    fun messageToEntity(message: Message): MessageEntity = MessageEntity(
        id = message.id.ifEmpty { message.deliveryId },
        chatThreadId = message.chatThreadId,
        createdAt = message.createdAt,
        status = message.status,
        isFlagged = message.isFlagged,
        message = message,
    )

    /**
     * The row's status and flag columns override the values inside the stored message, so changes
     * written only to those columns win.
     */
    fun entityToMessage(entity: MessageEntity): Message = entity.message.copy(status = entity.status, isFlagged = entity.isFlagged)

    companion object {
        /** Message states: 1 sending, 2 failed, [SENT] (delivered). */
        const val SENT = 3

        /** Epoch milliseconds of an ISO date-time; 0 when it is not one. */
        fun epochMillis(dateTime: String?): Long = try {
            // OffsetDateTime.parse needs an offset in the text. A null or a date-time without an
            // offset throws.
            OffsetDateTime.parse(dateTime).toInstant().toEpochMilli()
        } catch (e: Exception) {
            // Any parse failure, including a null input, gives 0.
            0L
        }
    }
}
