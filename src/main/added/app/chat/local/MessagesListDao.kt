package app.chat.local

import entities.ChatThreadEntity
import entities.ParticipantEntity
import entities.ThreadParticipantCrossRef

/** The local cache of the threads a user has opened or started, with their members. */
class MessagesListDao {
    private val threads = java.util.concurrent.ConcurrentHashMap<String, ChatThreadEntity>()
    private val members = java.util.concurrent.CopyOnWriteArraySet<ThreadParticipantCrossRef>()
    private val participants = java.util.concurrent.ConcurrentHashMap<String, ParticipantEntity>()

    fun insertChatThreads(list: List<ChatThreadEntity>, participantEntities: List<ParticipantEntity>) {
        list.forEach { threads[it.chatThreadId.orEmpty()] = it }
        participantEntities.forEach { participants[it.id] = it }
    }

    fun insertThreadParticipants(list: List<ThreadParticipantCrossRef>) {
        members += list
    }

    fun getChatThread(id: String): ChatThreadEntity? = threads[id]

    /** Stores whether the thread [id] shows its translate banner. */
    fun update(showTranslateBanner: Boolean, id: String) {
        threads.computeIfPresent(id) { _, thread -> thread.copy(showTranslateBanner = showTranslateBanner) }
    }
}
