package com.branelor.chat.provider.repository

import api.ChatApi
import chat.mapper.DispatchersProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.PagedItemsRepository
import websocket.SocketSubscription

/**
 * The chat threads of the selected class ([threads], fetched page by page) and the live
 * subscriptions of open threads ([subscriptions] by thread, with the [subscriptionIds] the server
 * gave them). [messageCount] counts the changes to the threads since the list was loaded; the list
 * reloads when it moves.
 */
class ChatRepository(
    private val api: () -> ChatApi,
    dispatchers: DispatchersProvider,
    private val threadInfo: ThreadInfoRepository,
    database: com.branelor.db.BlackHatDb,
) {
    /** The cached threads (the database's `chats` table). */
    val chatDao = dao.ChatsDao(database)

    /** The thread [threadId] as the chat service has it. */
    suspend fun getThread(threadId: String): result.Result<app.chat.domain.ChatThread> =
        threadInfo.getThreadInfo(threadId)?.let { result.Result.Success(it) } ?: result.Result.Error()

    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val subscriptions = HashMap<String, SocketSubscription>()
    val subscriptionIds = HashMap<String, String>()

    private val changes = MutableStateFlow(0)
    val messageCount: StateFlow<Int> = changes

    var classId = ""
    val threads = PagedItemsRepository(dispatchers) { pageToken -> api().getChatThreads(classId, pageToken) }

    /** Lists the threads of [classId] from the start. */
    fun refreshMessages(classId: String) {
        this.classId = classId
        threads.clear()
    }

    /** The thread is read up to its last message; the list shows it read after its next load. */
    suspend fun markAsRead(threadId: String) {
        val response = api().markAsRead(threadId)
        if (response.isSuccessful) changes.value = changes.value + 1
    }
}
