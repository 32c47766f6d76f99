package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository2.ChatMessagesRepository

/** The texts of the messages that failed to send; each is taken out of the cache as it is handed on, to be sent anew. */
class PendingMessagesFlow(private val repository: ChatMessagesRepository) {
    val flow: Flow<String> = flow {
        for (pending in repository.pendingMessages()) {
            repository.forgetMessage(pending)
            emit(pending.message.content)
        }
    }
}
