package app.chat.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.animation.core.GetRoomsUser
import app.media.BaseViewModel
import repository2.ChatMessagesRepository
import com.branelor.chat.ui.models.RecipientUI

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
}
