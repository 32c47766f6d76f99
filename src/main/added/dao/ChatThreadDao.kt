package dao

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.chat.provider.repository.remote.models.LastMessageReadAtDTO
import entities.MessageEntity
import entities.ParticipantEntity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The local cache of the threads' messages and members. A message is kept by its [MessageEntity.id]
 * (a message not yet accepted by the server is kept by its delivery id); paging sources over a
 * thread's messages are invalidated by each change.
 */
class ChatThreadDao {
    private val messages = LinkedHashMap<String, MessageEntity>()
    private val participants = LinkedHashMap<Pair<String, String>, ParticipantEntity>()
    private val sources = CopyOnWriteArrayList<PagingSource<Int, MessageEntity>>()

    @Synchronized
    fun insertMessage(message: MessageEntity): Long {
        messages.remove(message.message.deliveryId.takeIf { it.isNotEmpty() && it != message.id })
        messages[message.id] = message
        invalidate()
        return messages.size.toLong()
    }

    @Synchronized
    fun insertMessages(list: List<MessageEntity>) {
        list.forEach { messages[it.id] = it }
        invalidate()
    }

    @Synchronized
    fun delete(message: MessageEntity) {
        messages.remove(message.id)
        invalidate()
    }

    @Synchronized
    fun setMessageFlagged(id: String, flagged: Boolean) {
        messages[id]?.let { messages[id] = it.copy(isFlagged = flagged, message = it.message.copy(isFlagged = flagged)) }
        invalidate()
    }

    /** The thread's newest message. */
    @Synchronized
    fun getThread(threadId: String): MessageEntity =
        messagesOf(threadId).first()

    /** The thread's messages, newest first (of two sent in the same second, the one kept last). */
    @Synchronized
    fun messagesOf(threadId: String): List<MessageEntity> =
        messages.values.reversed().filter { it.chatThreadId == threadId }.sortedByDescending { it.createdAt }

    /** Messages the server has not taken yet (status 2: failed). */
    @Synchronized
    fun pendingMessages(): List<MessageEntity> = messages.values.filter { it.status == 2 }

    @Synchronized
    fun insertParticipant(participant: ParticipantEntity) {
        participants[participant.chatThreadId to participant.id] = participant
    }

    @Synchronized
    fun insertParticipants(list: List<ParticipantEntity>) = list.forEach(::insertParticipant)

    @Synchronized
    fun participantsOf(threadId: String): List<ParticipantEntity> = participants.values.filter { it.chatThreadId == threadId }

    @Synchronized
    fun updateLastMessageReadAt(read: LastMessageReadAtDTO) {
        participants[read.chatThreadId to read.userId]?.let {
            participants[read.chatThreadId to read.userId] = it.copy(lastMessageReadAt = read.lastMessageReadAt)
        }
    }

    /** The messages of [threadId], newest first, a page at a time. */
    fun pagingSource(threadId: String): PagingSource<Int, MessageEntity> = object : PagingSource<Int, MessageEntity>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageEntity> {
            val all = messagesOf(threadId)
            val start = params.key ?: 0
            val end = minOf(all.size, start + params.loadSize)
            return LoadResult.Page(all.subList(minOf(start, end), end), null, if (end < all.size) end else null)
        }

        override fun getRefreshKey(state: PagingState<Int, MessageEntity>): Int? = null
    }.also { source ->
        sources += source
        source.registerInvalidatedCallback { sources -= source }
    }

    private fun invalidate() = sources.forEach { it.invalidate() }
}
