package app.chat.messages

import analytics.ChatAnalytics
import android.webkit.MimeTypeMap
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.attachments.AttachmentRepository
import app.media.BaseViewModel
import extensions.isTrue
import classes.ClassSelectionViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.models.ThreadUI
import chat.mapper.ChatMapper
import chat.mapper.DispatchersProvider
import app.documents.DocumentType
import extensions.fromRoomsDateTimeUtc
import extensions.isValidLimit
import app.documents.media.RoomsFeatureFlags
import flows.asSafeFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flow
import results.ResultWrapper
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import androidx.navigation.NavDirections
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.ui.models.RecipientUI
import events.Event
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import messages.ChannelPinEvent
import app.chat.mapper.ThreadUiDataMapper
import remote.MessagesRemoteMediator
import repository2.ChatMessagesRepository
import app.animation.core.GetRoomsUser
import session.SessionRepository
import state.DataState
import app.branelor.support.AppDataBridge
import threads.ChatAction
import app.branelor.support.CreateChatThreadUseCase
import app.branelor.support.FindChatThreadUseCase
import mappers.AttachmentsUiDataMapper
import usecase.SendMessageUseCase
import app.translation.SetChatTranslationUseCase
import usecase.SetTranslateBannerDismissedUseCase
import app.translation.ShowTranslateBannerUseCase
import users.RoomsUser

class ChatViewModel(

    val messagesThreadRepository: ChatMessagesRepository,
    val setChatTranslationUseCase: SetChatTranslationUseCase,
    private val setTranslateBannerDismissedUseCase: SetTranslateBannerDismissedUseCase,
    val classRepository: ClassSelectionViewModel,
    val attachmentsRepository: AttachmentRepository,
    val mapper: AttachmentUiMapper,
    val uiMapper: ThreadUiDataMapper,
    val dataMapper: ChatMapper,
    val flagManager: RoomsFeatureFlags,
    private val dispatchersProvider: DispatchersProvider,
    private val findChatThreadUseCase: FindChatThreadUseCase,
    val showTranslateBannerUseCase: ShowTranslateBannerUseCase,
    val sendMessageUseCase: SendMessageUseCase,
    private val createChatThreadUseCase: CreateChatThreadUseCase,
    private val resendMessageUseCase: AppDataBridge,
    val analytics: ChatAnalytics,
    val attachmentsUIDataMapper: AttachmentsUiDataMapper,
    private val getCurrentLocale: SessionRepository,
    private val getRoomsUser: GetRoomsUser,
    val getChatThreadUseCase: ShowTranslateBannerUseCase,
    getAuthUser: SessionRepository,
) : BaseViewModel() {
    /**
     * Starts eagerly so the value is ready when the screen first reads it; it holds null until the
     * session emits a user.
     */
    val authUser = getAuthUser.authUser().asSafeFlow().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null,
    )

    // Falls back to no limit when the flag holds no usable value
    val characterLimit = MutableStateFlow(
        flagManager.messageCharacterLimit.takeIf { it.isValidLimit() } ?: Int.MAX_VALUE,
    )

    val isForwarding = MutableStateFlow(false)

    private val _threadState = MutableStateFlow(DataState<ThreadUI>())
    /**
     * Collected on Dispatchers.IO, so thread state updates reach observers through LiveData rather
     * than being produced on the main thread.
     */
    val threadState = _threadState.asLiveData(Dispatchers.IO)

    val selectedThread = MutableStateFlow<ThreadUI?>(null)

    private val _threadType = MutableLiveData<ThreadType?>()
    val threadType = _threadType
    /**
     * Only NewThread maps to true; both null and LoadingThread map to false.
     */
    val isNewThread = threadType.map { it == ThreadType.NewThread }
    private val _errorLiveData = MutableLiveData<String?>()
    val errorLiveData = _errorLiveData
    val scrollLiveData = MutableLiveData<Unit?>()
    val draftMessage = MutableLiveData("")
    val attachmentUploadLiveData = MutableLiveData<AttachmentUploadState>()
    private val _uploadState = MediatorLiveData<AttachmentUploadState>()
    private val _translateBannerLiveData = MutableLiveData(false)
    val translateBannerLiveData = _translateBannerLiveData
    private val _dialogLiveData = MutableLiveData<AppDialogUI?>()
    val dialogLiveData = _dialogLiveData
    val navigationLiveData = MutableLiveData<NavigationUI?>()
    private val _recordingLiveData = MutableLiveData<Boolean>()
    val recordingLiveData = _recordingLiveData
    val _attachmentLimitReached = MutableSharedFlow<Unit>()
    val attachmentLimitReached = _attachmentLimitReached.asSharedFlow()
    private val _typingLiveData = MutableLiveData<java.io.File>()
    val typingLiveData = _typingLiveData
    private val _refreshLiveData = MutableLiveData<Boolean>()
    val refreshLiveData = _refreshLiveData
    private val _sendingLiveData = MutableLiveData(false)
    val sendingLiveData = _sendingLiveData
    private val _attachmentsLiveData = MediatorLiveData<MutableList<AttachmentUI>>()
    val attachmentsLiveData = _attachmentsLiveData
    private val _attachmentsListLiveData = MutableLiveData<List<AttachmentUI>>()
    val attachmentsListLiveData = _attachmentsListLiveData

    /**
     * When this block runs, only the properties declared above it are initialized, and it touches
     * none of the later ones.
     */
    init {
        // Mirrors every upload state into uploadState, so observers of either see the same value.
        _uploadState.addSource(attachmentUploadLiveData) {
            _uploadState.value = it
        }
        viewModelScope.launch {
            // Resends pending messages once each time this ViewModel is created.
            sendPendingMessages()
        }
    }

    val uploadState = _uploadState
    private val _participants = MutableStateFlow<List<String>>(emptyList())
    val participants = _participants
    private val _replyMessage = MutableLiveData<String?>()
    val replyMessage = _replyMessage
    private val _selectedAttachmentsLiveData = MutableLiveData<List<AttachmentUI>>()
    val selectedAttachmentsLiveData = _selectedAttachmentsLiveData

    fun resolveMimeType(fileName: String): String {
        // With no dot, lastIndexOf gives -1, so the whole name is used as the extension; for
        // "notes.pdf" it is "pdf".
        val extension = fileName.substring(fileName.lastIndexOf('.') + 1)
        var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // The DocumentType lookup runs only for extensions the platform map does not know, and
        // only when isKnownExtension accepts them.
        if (mimeType == null && DocumentType.isKnownExtension(extension)) {
            // first throws when nothing matches, so this depends on the isKnownExtension check
            // above.
            val documentType = DocumentType.entries.first { it.matches(extension.lowercase()) }
            mimeType = documentType.fileTypes.first { it.extension == extension.lowercase() }.mimeType
        }
        // Reports "audio/x-wav" as "audio/wav"; every other type passes through unchanged.
        val wavMimeType = if (mimeType == "audio/x-wav") "audio/wav" else null
        // Unknown extensions fall back to the first UNDEFINED mime type, so the result is never
        // null.
        return wavMimeType ?: mimeType ?: DocumentType.UNDEFINED.mimeTypes.first().mimeType
    }

    private var listeningThreadId: String? = null

    fun sendChatMessage(
        chatThreadId: String,
        isAttachment: Boolean,
    ) {
        // The class id is read once, when the call is made; the user id once the user is loaded.
        val classId = classRepository.classState.value.data.id
        val previousThreadId = listeningThreadId ?: messagesThreadRepository.openThreadId
        listeningThreadId = chatThreadId
        val wasListening = messagesThreadRepository.isListening
        // Leaves the current thread before listening again. Both calls run, one after the other,
        // on the repository's own scope, not viewModelScope.
        messagesThreadRepository.scope.launch {
            if (wasListening) {
                messagesThreadRepository.leaveThread(
                    previousThreadId,
                )
            }
            val userId = ResultWrapper.unwrap(getRoomsUser())?.id.orEmpty()
            messagesThreadRepository.listenToThread(
                chatThreadId = chatThreadId,
                classId = classId,
                userId = userId,
                isAttachment = isAttachment,
            )
        }
    }

    fun loadThread(automattedReminder: ThreadUI) {
        viewModelScope.launch {
            // singleOrNull gives null unless the flow emits exactly one list; then nothing is
            // updated.
            findChatThreadUseCase(automattedReminder.id).flowOn(dispatchersProvider.getIO()).singleOrNull()
                ?.firstOrNull()?.let {
                    // Keeps the name and image the caller passed, since the mapped thread would
                    // replace them.
                    selectedThread.value = uiMapper.map(it).copy(
                        threadName = automattedReminder.threadName,
                        threadImage = automattedReminder.threadImage,
                    )
                }
        }
    }

    override fun onCleared() {
        // With no thread selected, an empty id is passed.
        messagesThreadRepository.leaveThread(
            selectedThread.value?.id.orEmpty(),
        )

    }

    fun addAttachment(item: AttachmentUI) {
        val items = mutableListOf<AttachmentUI>()
        val selectedAttachments = _selectedAttachmentsLiveData
        items.addAll(selectedAttachments.value.orEmpty())
        // Caps the selection at 10. For example, 9 items can take one more, but at 10 the list
        // stays the same and the limit event fires.
        if (items.size < 10) {
            // Duplicates, judged by equals, are dropped without notice.
            if (!items.contains(item)) {
                items.add(item)
            }
        } else {
            viewModelScope.launch {
                // This SharedFlow has no replay, so the event is lost when nothing is collecting.
                _attachmentLimitReached.emit(Unit)
            }
        }
        // Assigned even when nothing changed, so observers are notified every time.
        selectedAttachments.value = items
    }

    fun onAction(action: ChatAction) {


        when (action) {
            is SendMessageAction -> sendMessage(action.message)
            is TranslateMessage -> {
                viewModelScope.launch(dispatchersProvider.getIO()) {
                    messagesThreadRepository.translateMessage(action)
                }
            }
            is FlagMessage -> viewModelScope.launch {
                messagesThreadRepository.flagMessage(action)
            }
            is DeleteFlaggedMessage -> viewModelScope.launch {
                messagesThreadRepository.deleteFlaggedMessage(action)
            }
            ToggleRead -> viewModelScope.launch {
                // With no thread selected, the call receives an empty id.
                messagesThreadRepository.toggleRead(selectedThread.value?.id.orEmpty())
            }
            is IndividualMessageOptions -> viewModelScope.launch {
                // No dialog is shown while no thread is selected.
                selectedThread.value?.let {
                    val thread = mapper.map(it)
                    _dialogLiveData.postValue(
                        IndividualMessageDialogUI.map(
                            action,
                            thread,
                            action.onTranslate,
                            action.onReply,
                            action.onCopy,
                            action.onFlag,
                            action.onParticipant,
                            action.onSaveToMedia,
                        ),
                    )
                }
            }
            is FlaggedMessageOptions -> viewModelScope.launch {
                _dialogLiveData.postValue(
                    FlaggedMessageDialogUI.map(
                        action.message,
                        action.onDeleteFlaggedOptionSelected,
                    ),
                )
            }
            is MessageDetails -> viewModelScope.launch {
                navigationLiveData.postValue(NavigationUI.MessageDetails(action.message))
            }
            is ViewRecipients -> viewModelScope.launch {
                navigationLiveData.postValue(NavigationUI.Recipients(selectedThread.value))
            }
            is TranslateBannerDismissed -> viewModelScope.launch {
                setTranslateBannerDismissedUseCase(true)
            }
            is TranslationsEnabled -> viewModelScope.launch {
                setChatTranslationUseCase(selectedThread.value?.id.orEmpty(), true)
            }
        }
    }

    private var messagesPagingScope: CoroutineScope? = null

    @OptIn(ExperimentalPagingApi::class)
    suspend fun createMessagesPagingFlow(): Flow<PagingData<MessageUI>> {
        val config = PagingConfig(
            pageSize = 20,
        )
        val threadId = selectedThread.value?.id.orEmpty()
        val lastMessageReadDate =
            selectedThread.value?.lastMessageReadAt.fromRoomsDateTimeUtc()
        val currentLocale = getCurrentLocale.currentLocale()
        // Holds the locale code only when the thread has translation turned on, and null
        // otherwise.
        val shouldTranslate = currentLocale.code.takeIf {
            selectedThread.value?.translateMessages.isTrue()
        }
        translationLanguage = shouldTranslate.orEmpty()
        val remoteMediator =
            MessagesRemoteMediator(
                messagesThreadRepository,
                threadId,
                lastMessageReadDate,
                shouldTranslate,
            )
        // Each call builds a new Pager. The mediator fetches pages into the repository, and the
        // paging source reads them from there, starting at the first page.
        val pager = Pager(
            config = config,
            initialKey = null,
            remoteMediator = remoteMediator,
            pagingSourceFactory = { messagesThreadRepository.messagesPagingSource() },
        )
        messagesPagingScope?.cancel()
        val pagingScope = CoroutineScope(
            viewModelScope.coroutineContext + SupervisorJob(viewModelScope.coroutineContext[Job]),
        )
        messagesPagingScope = pagingScope
        // Placed after the map so mapped pages are cached and shared across collectors until
        // the next call or until viewModelScope ends.
        return pager.flow.map {
            it.map(attachmentsUIDataMapper::map)
        }.cachedIn(pagingScope)
    }


    /**
     * Each call creates a new StateFlow, whose value is the empty placeholder user until
     * getRoomsUser emits.
     */
    fun roomsUserState() = flow { ResultWrapper.unwrap(getRoomsUser())?.let { emit(RoomsUser(it)) } }.asSafeFlow().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        RoomsUser("", false, "", "", "", "", "", "", "", "", "", "", "", emptyList()),
    )

    fun sendMessage(message: String) {
        // While forwarding, the text is sent through forwardMessage instead of as a new message.
        if (isForwarding.value) {
            viewModelScope.launch {
                sendMessageUseCase.forwardMessage(message)
            }
        } else if (hasQueuedAttachments()) {
            viewModelScope.launch { sendMessageWithAttachments(this@ChatViewModel, message) }
        } else {
            viewModelScope.launch {
                sendMessageUseCase(message)
            }
        }
    }

    fun setThread(ui: ThreadUI?) {
        // A null thread means a new thread is being composed.
        val threadType = if (ui != null) null else ThreadType.NewThread
        _threadType.value = threadType
        if (ui != null) {
            // A given thread is marked as loading until loadThread finishes, and the refresh flag
            // is reset.
            _threadType.value = ThreadType.LoadingThread
            _refreshLiveData.value = false
            viewModelScope.launch {
                // Set first so the thread is visible at once; loadThread may later replace it with
                // the stored copy.
                selectedThread.value = ui
                loadThread(ui)
            }
        }
    }

    fun refreshMessages() {
        viewModelScope.launch {
            messagesThreadRepository.refreshMessages()
        }
    }

    // The thread screen (MessagesThreadFragment) reads the members below.

    /** The thread's messages, newest first, paged; a new one is made when a thread is opened. */
    val messagesThreadData: Flow<PagingData<MessageUI>> = selectedThread
        .map { it?.id.orEmpty() }
        .distinctUntilChanged()
        .flatMapLatest { threadId -> if (threadId.isEmpty()) flowOf(PagingData.empty()) else createMessagesPagingFlow() }

    /** The open thread (the screen's selected thread). */
    val threadUIState: StateFlow<ThreadUI?> get() = selectedThread

    /** How loading the thread went. */
    val uiState: StateFlow<DataState<ThreadUI>> get() = _threadState

    /** Where the thread was opened from (for the analytics). */
    var uiSource: String? = null

    /** The thread the user has open and whether it is on screen. */
    val openThreadTracker = OpenThreadTracker()

    val classroomsRepository: ClassSelectionViewModel get() = classRepository

    val chatAnalytics: ChatAnalytics get() = analytics

    val featureFlags: RoomsFeatureFlags get() = flagManager

    /** The line under the header that says who started the thread. */
    val threadEventData = MutableLiveData<String>()

    /** The signed-in user's role, as the screen reads it. */
    val ephemeralBackStack = RoleEntries(authUser.map { user -> user?.let { RoleEntry(it.role) } }.stateIn(viewModelScope, SharingStarted.Eagerly, null))

    /** The signed-in user. */
    val userRepository = CurrentUser(roomsUserState())

    /** A message the user just sent was added: the list scrolls to it. */
    val addThreadItemCallback = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The messages the screen lists, when known. */
    val chatMessages = MutableLiveData<List<MessageUI>>()

    /** Back was pressed on the thread screen: the screen is left. */
    val backPressEvent = MutableLiveData<Any>()

    /** The thread screen's events that its dispatcher acts on (ThreadEventDispatcher). */
    val _attachmentEvents = MutableSharedFlow<ThreadAction>(extraBufferCapacity = 8)
    val attachmentEvents get() = _attachmentEvents

    /** The files of the message being written: those picked in the attachment picker, and those added one at a time (a recording). */
    val attachments: MutableLiveData<List<AttachmentUI>> get() = attachmentsListLiveData
    val queuedAttachments: MutableLiveData<List<AttachmentUI>> get() = selectedAttachmentsLiveData

    /** A file of a message the user asked to download, and the addresses it is saved at. */
    val attachmentDownloadUrl = MutableLiveData<AttachmentUI>()

    /** A video upload can be tried again. */
    val retryVideoUpload = MutableLiveData<Boolean>()

    /** A message the user chose to forward. */
    val forwardMessageId = MutableLiveData<String?>()

    /** The thread opened from a channel's pin. */
    val onGoToChannelClicked = MutableLiveData<ChannelPinEvent>()

    /** Calls, voting and the media mini player: the chat service offers none of them, so these never emit. */
    val startCallEvent = MutableLiveData<String>()
    val startInternalCallEvent = MutableSharedFlow<String>()
    val onJoinPortalCall = MutableLiveData<Event<String>>()
    val navigateToVotersList = MutableLiveData<NavDirections>()
    val startToolBarCallEvent = MutableLiveData<Boolean>()
    val onMiniPlayerClick = MutableLiveData<String>()
    val onCloseMiniPlayerClick = MutableLiveData<Unit>()

    fun joinCall(id: String) = Unit

    /** Events for the thread screen (ThreadCallback kind 3), each replaced by EmptyEvent once handled. */
    val eventChannel = kotlinx.coroutines.channels.Channel<ThreadEvent>(kotlinx.coroutines.channels.Channel.CONFLATED)
    fun joinInternalCall(id: String) = Unit
    fun joinPortalCall(id: String) = Unit
    fun openMiniPlayer(id: String) = Unit
    fun closeMiniPlayer() = Unit

    /** Opens [threadId] (null for a new thread): its messages are fetched and followed. */
    suspend fun observeMessagesThreadData(threadId: String?) {
        if (threadId == null) return
        sendChatMessage(threadId, isAttachment = false)
    }

    /** The screen shows [thread] (null: a new thread to write). */
    fun onStartThread(thread: ThreadUI?) {
        if (thread?.id != selectedThread.value?.id || thread == null) setThread(thread)
        if (thread == null) loadRecipients()
    }

    /** Hands [action] to the screen: a thread action to its dispatcher, anything else (a place to go, a text) to its event handler. */
    fun event(action: Any) {
        if (action is ThreadAction) _attachmentEvents.tryEmit(action) else sendEvent(action)
    }

    /** A tapped message: a failed one offers to be sent again or deleted. */
    fun onMessageClicked(message: MessageUI) {
        if (message.status == SendMessageUseCase.FAILED) event(MessageCopyEvent(message))
    }

    /** Sends a failed message again. */
    suspend fun resendMessage(message: MessageUI) {
        messagesThreadRepository.forgetMessage(messagesThreadRepository.entityOf(message.deliveryId.ifEmpty { message.id }) ?: return)
        // Still not sent (no network): the message stays failed and the screen says why.
        if (!sendMessageUseCase.send(message.toMessage().copy(status = SendMessageUseCase.SENDING))) event(NetworkError)
    }

    /** The people a new thread can be started with (the class's members), and those the search keeps. */
    val recipientsLiveData = MutableLiveData<List<RecipientUI>>()
    val sendingTrigger = MediatorLiveData<List<RecipientUI>?>()

    /** Filters the people a new thread can be started with by [query]. */
    fun searchContacts(query: String) {
        RecipientFilterListener(this, 1).invoke(query)
    }

    /** Loads the selected class's members for a new thread. */
    private fun loadRecipients() {
        viewModelScope.launch {
            val userId = ResultWrapper.unwrap(getRoomsUser())?.id.orEmpty()
            val recipients = messagesThreadRepository.recipients(classRepository.classState.value.data.id)
                .filterNot { it.userId == userId }
                .map { toRecipientUI(it) }
                .sortedBy { it.fullName }
            recipientsLiveData.value = recipients
            sendingTrigger.value = recipients
        }
    }

    /** Starts a thread with [recipient] alone, or opens the one there is. */
    fun sendDirectMessage(recipient: RecipientUI) {
        viewModelScope.launch {
            val userId = ResultWrapper.unwrap(getRoomsUser())?.id.orEmpty()
            val result = messagesThreadRepository.createChatThread(userId, listOf(ParticipantDTO(id = recipient.userId)))
            if (result is results.DataResult.Success<*>) {
                val thread = result.data as domain.ChatThread
                setThread(ThreadUI(id = thread.id, threadName = recipient.fullName, participantsCount = thread.participants.size))
                sendChatMessage(thread.id, isAttachment = false)
            } else {
                _errorLiveData.postValue(recipient.fullName)
            }
        }
    }

    /** Forwards the message [messageId] into this thread. */
    fun forwardMessage(messageId: String) {
        viewModelScope.launch {
            messagesThreadRepository.entityOf(messageId)?.let { sendMessageUseCase.forwardMessage(it.message.content) }
        }
    }

    /** Saves the downloaded file of [url] at [destination]. */
    fun onDownloadDestinationSelected(url: String, destination: android.net.Uri) {
        viewModelScope.launch(dispatchersProvider.io) {
            downloads.save(url, destination)
        }
    }

    /** Where downloaded files are fetched and written. */
    var downloads: FileDownloads = FileDownloads.NONE

    /** An option chosen for a message's [attachment]. */
    fun onAttachmentOptionSelected(option: Int, attachment: AttachmentUI, message: MessageUI) {
        // The sheet's download choices (the first and second group).
        if (option == 0 || option == 4) attachmentDownloadUrl.value = attachment
    }

    // The background sync of the thread (MessageThreadWorker, which the screen's MessageCallback enqueues)

    /** The delivery id of each message that failed to send: the screen has the thread synced in the background, the message sent again. */
    val messageSyncRequests = sendMessageUseCase.failures.map { Event(it) }.asLiveData()


    // Files of the message being written and audio messages (sent with them).

    /** Where the screen's files are read and written. */
    val dispatcher: kotlinx.coroutines.CoroutineDispatcher get() = dispatchersProvider.io

    val attachmentMapper: AttachmentUiMapper get() = mapper

    /** The language the open thread's messages are translated into; empty when they are not. */
    var translationLanguage: String = ""

    /** Whether the message being written has files. */
    fun hasQueuedAttachments() = !attachmentsListLiveData.value.isNullOrEmpty() || !selectedAttachmentsLiveData.value.isNullOrEmpty()

    /** A text for the screen to show (a failed translation, a sent report); kept until the screen has shown it. */
    val translationState = MutableSharedFlow<text.UiText>(replay = 1)

    /** The open thread's messages are to be translated from now on. */
    val autoTranslateChatEvent = MutableLiveData<Event<Any>>()

    /** How removing a message's flag went: the message (MessageIdArgs), or ErrorEvent; and whether it is under way. */
    @JvmField val messageEvents = MutableLiveData<ThreadEvent>()
    @JvmField val isLoading = MutableLiveData(false)

    /** A message about the thread's audio attachments (one that can't be played). */
    val dialogState = MutableLiveData<Any>()

    /** A message could not be sent, or the thread's background sync failed: the thread's messages are loaded again (a failed one stays, marked failed). */
    fun retryLoading() = refreshMessages()

    /** The recipients picked for a new thread (ThreadCreationTracker). */
    val messagesFlowState = MutableStateFlow<List<RecipientUI>>(emptyList())

    /** Starts a thread with [participantIds] (the chat service starts it for the signed-in user, in the open class [classId]). */
    suspend fun createChatThread(classId: String, participantIds: List<String>): Any {
        val userId = ResultWrapper.unwrap(getRoomsUser())?.id.orEmpty()
        val result = messagesThreadRepository.createChatThread(userId, participantIds.map { ParticipantDTO(id = it) })
        return if (result is results.DataResult.Success<*>) results.ChatThread(result.data as domain.ChatThread) else result
    }

    /** Forgets where the thread was opened from, once its creation is tracked. */
    fun clearSource(source: String) {
        if (uiSource == source) uiSource = null
    }

    /** Sends a stored message (sendNewMessage): MessageSent, or SendMessageFailed with its delivery id. */
    suspend fun com.branelor.chat.provider.domain.models.Message.resendMessage(): app.chat.domain.SendMessageResult =
        if (sendMessageUseCase.send(this)) app.chat.domain.MessageSent else app.chat.domain.SendMessageFailed(deliveryId)

    // The message options (MessageOptionsBottomSheetDialog, handleBottomSheetAction), the failed-message sheet
    // and the remove-flag sheet (ThreadEventDispatcher) read the members below.

    /** The coroutine dispatchers the screen's handlers run their work on. */
    val dispatchers: DispatchersProvider get() = dispatchersProvider

    /** The message whose flag the remove-flag sheet asks to remove. */
    private var flagToRemove: MessageUI? = null

    private var removeFlagDone = MutableLiveData<Event<NavDirections?>>()

    /**
     * Closes the remove-flag sheet once it is answered; its content is where to go next (nowhere: null). A new sheet
     * gets a new one, so it never sees the answer of an earlier sheet.
     */
    val navigationState: androidx.lifecycle.LiveData<Event<NavDirections?>> get() = removeFlagDone

    /** Asks whether the flag of [message] should be removed (the remove-flag sheet). */
    fun askToRemoveFlag(message: MessageUI) {
        flagToRemove = message
        removeFlagDone = MutableLiveData()
        event(MessageUiAction(message))
    }

    /** The remove-flag sheet's button: the flag is taken back on the server, and the sheet closes. */
    fun onRemoveFlagButtonClicked() {
        val message = flagToRemove ?: return
        flagToRemove = null
        viewModelScope.launch {
            val result = messagesThreadRepository.updateMessageFlag(message.toMessage().copy(isFlagged = false), false)
            removeFlagDone.value = Event(null)
            event(if (result is results.DataResult.Success<*>) R.string.app_sender_center_success_message_flagged else R.string.app_sender_center_error_message_flagged)
        }
    }

    /** The remove-flag sheet was closed with back: the flag stays. */
    fun onRemoveFlagBottomSheetCancelled() {
        flagToRemove = null
        removeFlagDone.value = Event(null)
    }

    /**
     * Shows [message] in the app's language: the translation arrives as a SendMessage (an empty one when the
     * message has none, which the screen shows as "couldn't translate"); without a connection, "No internet connection.".
     */
    fun translateMessage(message: MessageUI) {
        viewModelScope.launch {
            val language = getCurrentLocale.currentLocale().code.substringBefore('-')
            try {
                messagesThreadRepository.translateMessage(message.id, language).collect {
                    event(SendMessage(message.id, it.payload.orEmpty()))
                }
            } catch (e: retrofit2.HttpException) {
                event(SendMessage(message.id, ""))
            } catch (e: java.io.IOException) {
                ShowErrorMessageAction(this@ChatViewModel)(this)
            }
        }
    }

    /** Hides the flagged [message] after its review ([hidden]), or shows it again; the screen says how it went. */
    fun setMessageHidden(message: MessageUI, hidden: Boolean) {
        viewModelScope.launch {
            val result = messagesThreadRepository.setMessageHidden(message.id, hidden)
            event(
                when {
                    result !is results.DataResult.Success<*> -> R.string.message_option_failed
                    hidden -> R.string.message_hidden
                    else -> R.string.message_restored
                },
            )
        }
    }

    /** Deletes the user's own [message] for everyone. */
    fun deleteMessage(message: MessageUI) {
        viewModelScope.launch {
            val result = messagesThreadRepository.deleteMessage(message.id)
            event(if (result is results.DataResult.Success<*>) R.string.message_deleted else R.string.message_option_failed)
        }
    }
}
