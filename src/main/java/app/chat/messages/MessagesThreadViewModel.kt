package app.chat.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.animation.core.GetRoomsUser
import app.media.BaseViewModel
import app.media.NavigationCommand
import com.branelor.chat.provider.repository.ThreadInfoRepository as ChatMessagesRepository
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import common.BaseUi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import rooms.UserProfile

class MessagesThreadViewModel(
    val messagesThreadRepository: ChatMessagesRepository,
    val mapper: MessagesMapper,
    val getRoomsUser: GetRoomsUser,
    val classesRepository: classes.ClassSelectionViewModel,
    val findChatThreadUseCase: chatusecase.FindChatThreadUseCase,
    val chatUiMapper: app.chat.mapper.ThreadUiDataMapper,
    val chatRepository: repository2.ChatMessagesRepository,
) : BaseViewModel() {
    /** The failures to show, as string resources. */
    val errorLiveData = MutableSharedFlow<BaseUi<Int>>(extraBufferCapacity = 1)

    /** Whether the message list keeps scrolled to its newest message. */
    val _scrollLiveData = MutableLiveData(true)

    /** Whether the translate banner shows over the thread. */
    val _translateBannerVisible = MutableStateFlow(false)

    /** The thread's events for the screen (such as scrolling to the newest message). */
    val _attachmentEvents = MutableSharedFlow<Any>(extraBufferCapacity = 8)

    /** The thread shown, and whether its messages come translated. */
    val thread = MutableStateFlow(ThreadUI())
    val translateMessages = MutableStateFlow(false)

    /** The signed-in user, an empty profile until it has loaded. */
    private val userState = flow { (getRoomsUser() as? results.SuccessResult<UserProfile>)?.let { emit(it.data) } }
        .stateIn(viewModelScope, SharingStarted.Lazily, UserProfile())

    fun currentUserFlow() = CurrentUserState(userState)

    fun loadThread(thread: ThreadUI) {
        this.thread.value = thread
    }

    /** Opens the thread [threadId] for the signed-in user, its messages translated when [allowTranslation]. */
    fun sendChatMessage(threadId: String, allowTranslation: Boolean) {
        translateMessages.value = allowTranslation
        viewModelScope.launch {
            chatRepository.listenToThread(threadId, classesRepository.classState.value.value.id, currentUserFlow().userState.value.userId, false)
        }
    }

    /**
     * Starts as an empty list, so observers see a value before anything loads.
     */
    val mutableRecipients = MutableLiveData<List<RecipientUI>>(emptyList())
    /**
     * The same object, exposed under the read-only LiveData type.
     */
    val recipients: LiveData<List<RecipientUI>>
        get() = mutableRecipients

    /** Lists the members of [threadId] but the signed-in user (RecipientsFilterContinuation). */
    fun loadRecipients(threadId: String) {
        viewModelScope.launch { loadRecipients(this@MessagesThreadViewModel, threadId) }
    }

    /** The toolbar's back: the screen is left. */
    fun backButton() = sendEvent(NavigationCommand.Back)
}

/** The signed-in user as [MessagesThreadViewModel.currentUserFlow] hands it. */
class CurrentUserState(val userState: StateFlow<UserProfile>)
