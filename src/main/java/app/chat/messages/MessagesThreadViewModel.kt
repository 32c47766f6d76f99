package app.chat.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.animation.core.GetRoomsUser
import app.media.BaseViewModel
import app.media.NavigationCommand
import com.branelor.chat.provider.repository.ThreadInfoRepository as ChatMessagesRepository
import com.branelor.chat.ui.models.RecipientUI
import kotlinx.coroutines.launch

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

    /** Lists the members of [threadId] but the signed-in user (RecipientsFilterContinuation). */
    fun loadRecipients(threadId: String) {
        viewModelScope.launch { loadRecipients(this@MessagesThreadViewModel, threadId) }
    }

    /** The toolbar's back: the screen is left. */
    fun backButton() = sendEvent(NavigationCommand.Back)
}
