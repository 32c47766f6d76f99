package relations

import chatmodels.ParticipantChatEntity
import entities.ChatThreadEntity

/** A cached thread with its members. */
data class ThreadData(val thread: ChatThreadEntity?, val participants: List<ParticipantChatEntity>)
