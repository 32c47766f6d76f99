/*
 * Keeps a local Room cache of chat threads, messages and participants in step with a chat server,
 * and counts socket subscriptions per thread. Server calls go through safeApiCall, safeResultCall
 * or try/catch and come back as DataResult, Resource or Either values, with the mapper converting
 * between DTOs, domain models and entities. listenToThread opens a thread by setting openThreadId
 * and openUserId. The paging source, translation, deletion, lookup and refresh calls all read
 * those fields, so they act on whichever thread was opened last. Thread headers reach
 * translateBannerState through updateThreadName, and a thread's subscription lives until
 * disconnectThread releases its last subscriber.
 */
package repository2

import api.ChatApi
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.repository.remote.models.BodyDTO
import com.branelor.chat.provider.repository.remote.models.ChatThreadMessagesDTO
import com.branelor.chat.provider.repository.remote.models.LastMessageReadAtDTO
import com.branelor.chat.provider.repository.remote.models.MercurySubscriptionDisconnectCommand
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.provider.repository.remote.models.TranslateBannerDismissed
import com.branelor.chat.provider.repository.remote.models.UpdateParticipantDTO
import okhttp3.WebSocket
import com.google.gson.Gson
import chat.mapper.ChatMapper
import chat.mapper.DispatchersProvider
import dao.ChatThreadDao
import app.chat.local.MessagesListDao
import dao.RemoteKeysDao
import entities.ChatThreadEntity
import database.RemoteKeys
import domain.ChatThread
import domain.ChatThreadMessages
import domain.Participant
import domain.ThreadHeader
import either.Either
import either.GeneralFailure
import entities.ThreadParticipantCrossRef
import extensions.orFalse
import helpers.hasOneItem
import helpers.isNotNullOrBlank
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import network.safeApiCall
import network.safeResultCall
import resource.Resource
import resourceutils.valueOrNull
import results.ApiResult
import results.DataResult
import rooms.GetRoomsUserUseCase
import timber.log.Timber
import websocket.SocketSubscription
import app.chat.messages.toMessage

class ChatMessagesRepository(
    private val api: ChatApi,
    val mapper: ChatMapper,
    val messagesThreadDao: ChatThreadDao,
    val messagesListDao: MessagesListDao,
    private val remoteKeysDao: RemoteKeysDao,
    private val webSocketFactory: WebSocket.Factory,
    private val dispatchersProvider: DispatchersProvider,
    private val getRoomsUser: GetRoomsUserUseCase
) {

    /**
     * Launches here are fire-and-forget, and the SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Keyed by chat thread id, and each entry carries its subscriber count. An entry is removed
     * only after disconnectThread has closed its client.
     */
    private val subscriptions = HashMap<String, SocketSubscription>()

    private val mutableFile = MutableStateFlow<File?>(null)
    val file: StateFlow<File?> = mutableFile

    /**
     * Holds the current thread header, and only updateThreadName writes it.
     */
    private val translateBannerState = MutableStateFlow<ThreadHeader?>(null)

    /**
     * Random for each repository instance, and its string form identifies this client in the
     * disconnect command.
     */
    private val clientId = UUID.randomUUID()

    private val gson = Gson()

    /**
     * Publishes values of readCounter as last-read updates arrive. readCounter goes back to 0 when
     * a thread's subscription is closed.
     */
    private val readCounterState = MutableStateFlow(0)
    val readCounterFlow: StateFlow<Int> = readCounterState

    private var readCounter: Int = 0

    private var isActive = true

    private suspend fun setMessageFlagged(message: Message) {
        if (message.id.isNotNullOrBlank()) {
            messagesThreadDao.setMessageFlagged(message.id, message.isFlagged)
        }
    }

    /**
     * The frame is an envelope whose payload is itself JSON, so it is parsed twice. The store is
     * launched in scope, and the value published is the counter before its increment: 0 on the
     * first frame, then 1.
     */
    private fun onLastMessageRead(json: String) {
        val body = gson.fromJson(json, BodyDTO::class.java)
        val lastMessageReadAt = gson.fromJson(body.payload, LastMessageReadAtDTO::class.java)
        updateLastMessageReadAt(lastMessageReadAt!!)
        readCounterState.value = readCounter++
    }

    private fun disconnectLog(throwable: Throwable?) {
        val logMessage = "Error occurred : ${throwable?.message}"
        Timber.e(logMessage)
    }

    /**
     * Every participant is mapped with an empty thread id and the whole list as its participants
     * argument, then all are inserted in one DAO call.
     */
    private suspend fun insertMessages(chatMessages: List<Participant>) {
        messagesThreadDao.insertParticipants(chatMessages.map { messagesList ->
            val participantEntity = mapper.participantToEntity("", messagesList, chatMessages)
            participantEntity
        })
    }

    /**
     * Not suspend: the write is launched in scope and never awaited, so fetchMessages can return
     * before the last-read times are stored.
     */
    private fun updateLastMessageReadAt(lastMessageReadAt: LastMessageReadAtDTO) {
        scope.launch {
            messagesThreadDao.updateLastMessageReadAt(lastMessageReadAt)
        }
    }

    /**
     * On success, the header is set and the thread saved to the cache before returning. An HTTP
     * error keeps its code, any other failure becomes 99999, and nothing is cached in either case.
     * The profile name given to the mapper falls back to "" when the user cannot be had.
     */
    suspend fun createChatThread(
        userId: String,
        participants: List<ParticipantDTO>
    ): DataResult<ChatThread> {
        val threadDto = when (val result = safeApiCall { api.createChatThread(userId, participants) }) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return DataResult.Error(result.code)
            is ApiResult.Failure -> return DataResult.Error(99999)
        }
        val userProfile = getRoomsUser().valueOrNull()
        val chatThread = mapper.toChatThread(threadDto, userProfile?.name ?: "")
        updateThreadName(chatThread.id, chatThread.name)
        saveChatThread(chatThread)
        return DataResult.Success(chatThread)
    }

    suspend fun deleteRemoteKeys(chatThreadId: String) {
        remoteKeysDao.deleteRemoteKeys(chatThreadId)
    }

    /**
     * Uses the same mapping and error codes as createChatThread, but the result is neither cached
     * nor set as the header.
     */
    suspend fun getChatThread(
        chatThreadId: String, userId: String,
        chatMessages: List<ParticipantDTO>
    ): DataResult<ChatThread> {
        val threadDto = when (val result = safeApiCall { api.getChatThread(chatThreadId, userId, chatMessages) }) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return DataResult.Error(result.code)
            is ApiResult.Failure -> return DataResult.Error(99999)
        }
        val userProfile = getRoomsUser().valueOrNull()
        val chatThread = mapper.toChatThread(threadDto, userProfile?.name ?: "")
        return DataResult.Success(chatThread)
    }

    /**
     * Passes two fixed filter strings with the request. A non-2xx status, an empty body or any
     * thrown exception all give Resource.Error with no detail.
     */
    suspend fun getChatThreadMessages(chatThreadId: String, userId: String) = try {
        val response = api.getChatThreadMessages(
            chatThreadId,
            userId,
            "MESSAGES_FILTER_ATTACHMENTS",
            "IGNORE_LAST_MESSAGE_READ_AT"
        )
        if (response.isSuccessful) {
            val body = response.body()
            body?.let {
                val messages = mapper.toChatThreadMessages(it)
                Resource.Success(messages)
            } ?: Resource.Error()
        } else {
            Resource.Error()
        }
    } catch (_: Exception) {
        Resource.Error()
    }

    /**
     * Any result that is not Success becomes DataResult.Error(0), whatever the cause. On success,
     * the header name is derived from the participants, then messages, participants and last-read
     * times are written.
     */
    suspend fun fetchMessages(
        chatThreadId: String,
        userId: String,
        beforeTimestamp: Long,
        filterExistingIds: String
    ): DataResult<ChatThreadMessages> {
        val result: DataResult<ChatThreadMessagesDTO?> = safeResultCall {
            api.fetchMessages(
                chatThreadId,
                userId,
                beforeTimestamp,
                filterExistingIds
            )
        }
        if (result !is DataResult.Success<ChatThreadMessagesDTO?>) {
            return DataResult.Error(0)
        }
        val threadMessages = mapper.toChatThreadMessages(result.data)
        val participants = ArrayList<Participant>()
        participants.addAll(
            (result.data?.participants ?: emptyList()).map { mapper.toParticipant(it, emptyList()) }
        )
        val participantDtos = result.data?.participants ?: emptyList()
        // When hasOneItem holds, the name is that person's first and last name. Otherwise first
        // names are sorted and joined with ", ", so Cara and Ann give "Ann, Cara", and a null
        // first name adds an empty entry.
        val threadName = if (participantDtos.hasOneItem()) {
            participantDtos.takeIf { it.isNotEmpty() }?.firstOrNull()
                ?.let { "${it.firstName} ${it.lastName}" } ?: ""
        } else {
            participantDtos.sortedBy { it.firstName }.joinToString { it.firstName.orEmpty() }
        }
        updateThreadName(chatThreadId, threadName)
        // The cast needs the mapper to have built an ArrayList; any other List type throws here.
        saveMessages(threadMessages.messages as ArrayList<Message>)
        insertMessages(participants)
        // Launches one write per participant, and none of them is awaited.
        for (participant in participants) {
            updateLastMessageReadAt(
                LastMessageReadAtDTO(chatThreadId, participant.userId, participant.lastMessageReadAt)
            )
        }
        return DataResult.Success(threadMessages)
    }

    suspend fun loadThreadFromDb(threadId: String): Message {
        val entity = messagesThreadDao.getThread(threadId)
        val message = mapper.entityToMessage(entity)
        return message
    }

    /**
     * The sender is inserted before the message, so its participant row exists when the message
     * row is written. The Long from the DAO's message insert is returned as is.
     */
    suspend fun insertMessage(message: Message): Long {

        val participant = mapper.participantToEntity(
            chatThreadId = message.chatThreadId,
            dto = message.createdBy,
            participants = emptyList()
        )

        messagesThreadDao.insertParticipant(participant)

        val messageEntity = mapper.messageToEntity(message)
        return messagesThreadDao.insertMessage(messageEntity)
    }

    /**
     * Messages go in as one batch, then their senders are inserted one call each. A sender of
     * several messages is therefore inserted several times, and the DAO decides what a repeat
     * does.
     */
    suspend fun saveMessages(messages: ArrayList<Message>) {
        messagesThreadDao.insertMessages(messages.map { mapper.messageToEntity(it) })
        messages.map { message ->
            messagesThreadDao.insertParticipant(
                mapper.participantToEntity(message.chatThreadId, message.createdBy, emptyList())
            )
        }
    }

    suspend fun saveRemoteKeys(chatThreadId: String, prevKey: String?, nextKey: String?) {
        remoteKeysDao.insertRemoteKeys(RemoteKeys(chatThreadId, prevKey, nextKey))
    }

    suspend fun getRemoteKeys(chatThreadId: String): RemoteKeys? {
        return remoteKeysDao.getRemoteKeys(chatThreadId)
    }

    /**
     * Built by position, so the argument order must follow ChatThreadEntity's constructor. The
     * literal false and 0 arguments are written as given on every save instead of being read from
     * chatThread.
     */
    suspend fun saveChatThread(chatThread: ChatThread) {
        val lastMessage = chatThread.lastMessage
        val participants = chatThread.participants
        val chatThreadEntity = ChatThreadEntity(
            chatThread.id,
            chatThread.ownerId,
            chatThread.ownerName,
            chatThread.avatarUrl,
            chatThread.name,
            chatThread.messagesCount.toInt(),
            lastMessage.content,
            lastMessage.createdAt,
            false,
            0,
            chatThread.unreadCount,
            0,
            false,
            participants.map { it.id },
            chatThread.createdAt,
            chatThread.updatedAt,
            chatThread.lastActivity,
            chatThread.isArchived,
            lastMessage.flagDetails.status,
            lastMessage.flagDetails.resolutionType,
            lastMessage.visibility
        )
        val participantEntities = participants.map {
            mapper.participantToEntity(chatThread.id, it, participants)
        }
        // The thread and its participants are inserted first. The cross references follow, one per
        // participant, each linking this thread's id to that participant entity's id.
        messagesListDao.insertChatThreads(listOf(chatThreadEntity), participantEntities)
        messagesListDao.insertThreadParticipants(participantEntities.map {
            ThreadParticipantCrossRef(chatThreadEntity.id, it.id)
        })
    }

    /**
     * setMessageFlagged runs inside the API block after flagMessage returns, so the cache changes
     * only when the call does not throw; it is also skipped for a blank id. It writes
     * message.isFlagged, not the flagged argument, so callers must pass a message already set to
     * the new state, as flagMessage does.
     */
    suspend fun updateMessageFlag(message: Message, flagged: Boolean) =
        when (val result = safeApiCall {
            api.flagMessage(message.id, flagged).also { setMessageFlagged(message) }
        }) {
            is ApiResult.Success -> DataResult.Success(null)
            is ApiResult.Error -> DataResult.Error(result.code)
            is ApiResult.Failure -> DataResult.Error(99999)
        }

    /**
     * Success needs a 2xx status and a body. Anything else, including a thrown exception, is
     * Left(GeneralFailure).
     */
    suspend fun updateParticipantNotifications(
        chatThreadId: String,
        userId: String,
        enabled: Boolean
    ) = try {
        val dto = UpdateParticipantDTO(enabledNotifications = enabled)
        val response = api.updateParticipant(chatThreadId, userId, dto)
        if (response.isSuccessful) {
            val body = response.body()
            body?.let { Either.Right(it) } ?: Either.Left(GeneralFailure)
        } else {
            Either.Left(GeneralFailure)
        }
    } catch (_: Exception) {
        Either.Left(GeneralFailure)
    }

    /**
     * Runs only for a non-blank id and compares names only. Calling with ("t2", "Ann") while the
     * header is ("t1", "Ann") leaves the header unchanged. A null name is stored as "".
     */
    fun updateThreadName(chatThreadId: String?, newName: String?) {
        if (chatThreadId.isNotNullOrBlank()) {
            if (newName != translateBannerState.value?.name) {
                translateBannerState.value = ThreadHeader(chatThreadId.orEmpty(), newName.orEmpty())
            }
        }
    }

    fun disconnectThread(chatThreadId: String) {
        // The socket is closed only once its last subscriber has left.
        val disconnected = subscriptions[chatThreadId]?.let { subscription ->
            var closed = false
            // Pre-decrement, so a thread with two subscribers needs two calls before its socket
            // closes. An id with no entry does nothing.
            if (--subscription.subscribers == 0) {
                // If closing throws, closed stays false and the entry stays in the map with its
                // count at zero.
                try {
                    subscription.client?.let { client ->
                        client.webSocket?.close(1000, null)
                        client.webSocket = null
                        client.job.cancel(null)
                    }
                    subscription.client = null
                    closed = true
                } catch (_: Exception) {
                }
            }
            closed
        }
        // Runs only after a close: the disconnect command carrying clientId goes out through the
        // subscription, the entry is removed and readCounter is reset in scope.
        if (disconnected.orFalse()) {
            subscriptions[chatThreadId]?.let {
                val commandRequest = MercurySubscriptionDisconnectCommand(
                    clientId = clientId.toString()
                )
                var string = Gson().toJson(commandRequest)
                // Strips every backslash-backslash-n sequence from the serialized JSON before it
                // is sent.
                string = string.replace("\\\\n", "")
                it.send(string)
            }
            subscriptions.remove(chatThreadId)
            scope.launch {
                readCounter = 0
            }
        }
    }

    /**
     * Follows the same success rule as updateParticipantNotifications: a 2xx response with a body
     * is Right, and anything else is Left(GeneralFailure).
     */
    suspend fun dismissTranslateBanner(chatThreadId: String, userId: String) = try {
        val dto = TranslateBannerDismissed(true)
        val response = api.dismissTranslateBanner(chatThreadId, userId, dto)
        if (response.isSuccessful) {
            val bodyDto = response.body()
            bodyDto?.let { Either.Right(it) } ?: Either.Left(GeneralFailure)
        } else {
            Either.Left(GeneralFailure)
        }
    } catch (_: Exception) {
        Either.Left(GeneralFailure)
    }

    /**
     * A cold flow: nothing is called until it is collected, and the call then runs on the
     * provider's io dispatcher. Exceptions reach the collector.
     */
    fun translateMessage(messageId: String, targetLanguage: String): Flow<BodyDTO> = flow {
        emit(api.translateMessage(messageId, targetLanguage))
    }.flowOn(dispatchersProvider.io)

    /**
     * Status 1 adds a subscriber to an existing entry only, and never creates one. Statuses 2 and
     * 3 release one through disconnectThread, and other values are ignored.
     */
    fun onMessageStatusChanged(message: Message) {
        when (message.status) {
            1 -> {
                val socketSession = subscriptions[message.chatThreadId]
                socketSession?.let {
                    it.subscribers++
                }
            }
            2, 3 -> {
                disconnectThread(message.chatThreadId)
            }
        }
    }

    /** Whether a thread is open and its new messages are fetched into the cache. */
    var isListening = false
        private set
    var openThreadId = ""
        private set
    private var openUserId = ""

    /** The open thread's messages in the cache, newest first, a page at a time. */
    fun messagesPagingSource() = messagesThreadDao.pagingSource(openThreadId)

    /** Opens [chatThreadId] for [userId] (empty: the signed-in user): its newest messages are fetched into the cache. */
    suspend fun listenToThread(chatThreadId: String, classId: String, userId: String, isAttachment: Boolean) {
        // The fields are set before the fetch, so the paging source and lookups already point at
        // the new thread while it runs. A failed fetch leaves them set.
        isListening = true
        openThreadId = chatThreadId
        openUserId = userId.ifEmpty { signedInUserId() }
        refreshMessages()
    }

    /** The signed-in user's id, which the thread calls carry. */
    suspend fun signedInUserId() = getRoomsUser().valueOrNull()?.id.orEmpty()

    /** Closes [chatThreadId]. */
    fun leaveThread(chatThreadId: String) {
        // isListening is cleared even when other subscribers keep the socket open.
        isListening = false
        disconnectThread(chatThreadId)
    }

    /** Fetches the open thread's newest messages again. */
    suspend fun refreshMessages() {
        // Fetches nothing until a thread has been opened, and the fetch result is dropped.
        if (openThreadId.isNotEmpty()) fetchMessages(openThreadId, openUserId, 0L, "")
    }

    /** Shows the message in the user's language: the translation is kept with the cached message. */
    suspend fun translateMessage(action: app.chat.messages.TranslateMessage) {
        // The device's default language is both the target and the stored language, and a null
        // payload is stored as "". The translation is fetched even when the message is not cached
        // for the open thread; in that case nothing is stored.
        val body = api.translateMessage(action.id, java.util.Locale.getDefault().language)
        messagesThreadDao.messagesOf(openThreadId).firstOrNull { it.id == action.id }?.let { entity ->
            val translation = entity.message.translation.copy(content = body.payload.orEmpty(), language = java.util.Locale.getDefault().language)
            messagesThreadDao.insertMessage(entity.copy(message = entity.message.copy(translation = translation)))
        }
    }

    /** Flags the message, or takes its flag back when it is flagged. */
    suspend fun flagMessage(action: app.chat.messages.FlagMessage) {
        val flagged = !action.message.isFlagged
        // The round trip through the entity mapping turns the UI message into a domain Message. A
        // message that is flagged gives flagged = false, so the server is asked to unflag and the
        // cache stores false.
        updateMessageFlag(mapper.entityToMessage(mapper.messageToEntity(action.message.toMessage())).copy(isFlagged = flagged), flagged)
    }

    /** Takes a flagged message out of the thread as the user sees it. */
    suspend fun deleteFlaggedMessage(action: app.chat.messages.DeleteFlaggedMessage) {
        // Only the open thread's cached messages are searched, and the server is not told.
        messagesThreadDao.messagesOf(openThreadId).firstOrNull { it.id == action.message.id }?.let { messagesThreadDao.delete(it) }
    }

    /** Marks the thread read up to its last message. */
    suspend fun toggleRead(chatThreadId: String) {
        // The result is dropped, so a failed call goes unreported.
        safeApiCall { api.markAsRead(chatThreadId) }
    }

    /** The messages that failed to send. */
    fun pendingMessages() = messagesThreadDao.pendingMessages()

    /** Takes a message out of the cache. */
    fun forgetMessage(message: entities.MessageEntity) = messagesThreadDao.delete(message)

    /** The cached message [id] (a server id, or the delivery id of one not sent yet). */
    fun entityOf(id: String) = messagesThreadDao.messagesOf(openThreadId).firstOrNull { it.id == id || it.message.deliveryId == id }

    /** The people of class [classId] a thread can be started with; none when they could not be had. */
    suspend fun recipients(classId: String): List<Participant> =
        when (val result = safeApiCall { api.getRecipients(classId) }) {
            is ApiResult.Success -> result.data.map { mapper.toParticipant(it, emptyList()) }
            else -> emptyList()
        }

    // The background sync of the threads (MessageThreadWorker, AssignmentMessageThreadWorker)

    /**
     * Syncs the threads in coroutines of [scope]: each message that failed to send is sent again,
     * then the newest messages of the open thread and of those messages' threads are fetched into
     * the cache. A call the server fails throws (a message it refuses stays failed), which fails
     * [scope] (a worker's, whose work then fails).
     */
    fun syncMessageThread(scope: CoroutineScope) {
        // Read synchronously on the calling thread, before any coroutine starts.
        val pending = pendingMessages()
        val resends = pending.map { scope.launch { resendMessage(it) } }
        // Pending messages in t1, t1 and t2 with t3 open give t1, t2, t3; with no thread open they
        // give t1, t2.
        val threadIds = (pending.map { it.chatThreadId } + openThreadId).filter { it.isNotEmpty() }.distinct()
        scope.launch {
            // Fetching waits for every resend, so the fetched pages come after the server's copies
            // are stored.
            resends.forEach { it.join() }
            // Falls back to the signed-in user when no thread has been opened, and one user id
            // serves every thread.
            val userId = openUserId.ifEmpty { signedInUserId() }
            for (threadId in threadIds) {
                // The first failing thread ends the loop, so later threads are not fetched.
                if (fetchMessages(threadId, userId, 0L, "") !is DataResult.Success) {
                    throw java.io.IOException("The messages of thread $threadId could not be fetched")
                }
            }
        }
    }

    /** Sends the failed message [pending] again: the server's copy takes its place in the cache. */
    private suspend fun resendMessage(pending: entities.MessageEntity) {
        val message = mapper.entityToMessage(pending)
        // Attachments are sent by id only.
        val dto = com.branelor.chat.provider.repository.remote.models.SendMessageDTO(message.content, message.deliveryId, message.messageAttachments.map { it.id })
        val result = safeApiCall { api.sendMessage(message.chatThreadId, dto) }
        // Any result that is not Success throws and leaves the pending row in place.
        if (result !is ApiResult.Success) throw java.io.IOException("Message ${message.deliveryId} could not be sent")
        // The server's message and its sender are stored through insertMessage.
        insertMessage(mapper.toMessage(result.data))
    }

    // Message options, reports and receipts

    /** Hides the flagged message [messageId] after its review ([hidden]), or shows it again; the cache keeps the server's copy. */
    suspend fun setMessageHidden(messageId: String, hidden: Boolean): DataResult<Message?> =
        when (val result = safeApiCall { api.setMessageVisibility(messageId, com.branelor.chat.provider.repository.remote.models.MessageVisibilityDTO(hidden)) }) {
            is ApiResult.Success -> {
                val message = mapper.toMessage(result.data)
                // The cached copy keeps what the thread screen added to it (its translation).
                val cached = entityOf(messageId)?.message
                // entityOf searches only the open thread, so a message cached elsewhere keeps the
                // server's translation.
                insertMessage(message.copy(translation = cached?.translation ?: message.translation))
                DataResult.Success(message)
            }
            is ApiResult.Error -> DataResult.Error(result.code)
            is ApiResult.Failure -> DataResult.Error(99999)
        }

    /** Deletes the user's own message [messageId] for everyone, and from the cache. */
    suspend fun deleteMessage(messageId: String): DataResult<Unit?> =
        when (val result = safeApiCall { api.deleteMessage(messageId) }) {
            is ApiResult.Success -> {
                // The cache row is removed only when it belongs to the open thread, matched by
                // server id or delivery id.
                entityOf(messageId)?.let { messagesThreadDao.delete(it) }
                DataResult.Success(null)
            }
            is ApiResult.Error -> DataResult.Error(result.code)
            is ApiResult.Failure -> DataResult.Error(99999)
        }

    /** Reports the message [messageId] for [reasonType], in the reporter's words [reason]. */
    suspend fun reportMessage(messageId: String, reasonType: String, reason: String): DataResult<Unit?> =
        when (val result = safeApiCall { api.reportMessage(messageId, com.branelor.chat.provider.repository.remote.models.ReportMessageDTO(reasonType, reason)) }) {
            is ApiResult.Success -> DataResult.Success(null)
            is ApiResult.Error -> DataResult.Error(result.code)
            is ApiResult.Failure -> DataResult.Error(99999)
        }

    /** Who the message [messageId] was sent to and who has seen it. */
    suspend fun messageReceipts(messageId: String): DataResult<com.branelor.chat.provider.repository.remote.models.MessageReceiptsDTO> =
        when (val result = safeApiCall { api.getMessageReceipts(messageId) }) {
            is ApiResult.Success -> DataResult.Success(result.data)
            is ApiResult.Error -> DataResult.Error(result.code)
            is ApiResult.Failure -> DataResult.Error(99999)
        }
}
