package app.chat.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.animation.core.GetRoomsUser
import app.media.BaseViewModel
import app.media.NavigationCommand
import com.branelor.chat.provider.repository.ThreadInfoRepository as ChatMessagesRepository
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.messaging.R
import kotlinx.coroutines.launch
import results.ResultWrapper

class MessagesThreadViewModel(
    val messagesThreadRepository: ChatMessagesRepository,
    val mapper: MessagesMapper,
    val getRoomsUser: GetRoomsUser,
) : BaseViewModel() {
    /**
     * Starts as an empty list, so observers see a value before anything loads.
     */
    val mutableRecipients = MutableLiveData<List<RecipientUI>>(emptyList())
    /**
     * The same object, exposed under the read-only LiveData type.
     */
    val recipients: LiveData<List<RecipientUI>>
        get() = mutableRecipients

    /** Lists the members of [threadId] but the signed-in user; a message says when they can't be loaded. */
    fun loadRecipients(threadId: String) {
        viewModelScope.launch {
            val participants = messagesThreadRepository.getParticipants(threadId)
            if (participants == null) {
                sendEvent(R.string.thread_members_load_failed)
                return@launch
            }
            val userId = ResultWrapper.unwrap(getRoomsUser())?.id
            mutableRecipients.value = participants.filter { it.userId != userId }.map { mapper.toRecipientUI(it) }
        }
    }

    /** The toolbar's back: the screen is left. */
    fun backButton() = sendEvent(NavigationCommand.Back)
}
