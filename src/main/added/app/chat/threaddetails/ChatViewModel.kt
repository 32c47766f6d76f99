package app.chat.threaddetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.messages.toParticipantTypeResId
import app.chat.participants.ItemTypeDI
import com.branelor.chat.provider.repository.remote.models.MessageReceiptsDTO
import com.branelor.chat.provider.repository.remote.models.ReceiptDTO
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import repository2.ChatMessagesRepository
import results.DataResult
import results.ErrorResult
import state.DataState

/**
 * A message's details (MessagesThreadDetailsFragment): who it was sent to ([loading]) and who of them has seen it
 * ([threads]), read again when a member reads the thread; each list can be folded away.
 */
class ChatViewModel(private val repository: ChatMessagesRepository) : ViewModel() {

    /** The message shown; null once the screen is left (clearSelectedMessage). */
    val selectedMessage = MutableStateFlow<MessageUI?>(null)

    /** The screen's state: the message shown, or why its details couldn't be read. Loading until one is chosen. */
    val flowState = MutableStateFlow(DataState<MessageUI>(isLoading = true))

    /** Who has seen the message. */
    val threadsState = MutableStateFlow<List<ItemTypeDI>>(emptyList())
    val threads: StateFlow<List<ItemTypeDI>> get() = threadsState

    /** Who the message was sent to. */
    val loadingState = MutableStateFlow<List<ItemTypeDI>>(emptyList())
    val loading: StateFlow<List<ItemTypeDI>> get() = loadingState

    /** Whether the list of who has seen the message shows. */
    val expanded = MutableStateFlow(true)

    /** Whether the list of who it was sent to shows. */
    val visible = MutableStateFlow(true)

    /** The string resource of a member's role. */
    val roleMapper = RoleMapper

    fun selectMessage(message: MessageUI) {
        selectedMessage.value = message
        flowState.value = DataState(data = message)
    }

    /** Leaves the message's details. */
    fun clearSelectedMessage() {
        selectedMessage.value = null
        flowState.value = DataState()
    }

    /** Reads who [message] was sent to. */
    suspend fun sendMessageCoroutine(message: MessageUI) {
        receipts(message)?.let { ThreadStateCollector(this, 2).emit(it.sentTo.map(::toItem)) }
    }

    /** Reads who has seen [message]. */
    suspend fun resendMessageCoroutine(message: MessageUI) {
        receipts(message)?.let { ThreadStateCollector(this, 1).emit(it.seenBy.map(::toItem)) }
    }

    /** Reads both lists again each time a member reads the thread. */
    suspend fun sendMessageCollector() {
        repository.readCounterFlow.drop(1).collect(ThreadStateCollector(this, viewModelScope))
    }

    /** Folds or unfolds who has seen the message. */
    suspend fun toggleFirstFlagCoroutine() {
        expanded.value = !expanded.value
    }

    /** Folds or unfolds who the message was sent to. */
    suspend fun toggleSecondFlagCoroutine() {
        visible.value = !visible.value
    }

    private suspend fun receipts(message: MessageUI): MessageReceiptsDTO? =
        when (val result = repository.messageReceipts(message.id)) {
            is DataResult.Success<*> -> result.data as MessageReceiptsDTO
            else -> {
                flowState.value = flowState.value.copy(exception = IllegalStateException("receipts: " + (result as? ErrorResult)?.code))
                null
            }
        }

    private fun toItem(receipt: ReceiptDTO) = ItemTypeDI(
        id = receipt.id,
        name = listOfNotNull(receipt.firstName, receipt.lastName).joinToString(" "),
        email = receipt.email.orEmpty(),
        role = receipt.role.orEmpty(),
        avatarUrl = receipt.avatarUrl.orEmpty(),
    )

    /** A member's role as the string resource the chat shows. */
    object RoleMapper {
        fun toParticipantTypeResId(role: String): Int = role.toParticipantTypeResId()
    }
}
