package chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import app.chat.messages.ErrorEvent
import app.chat.messages.MessageIdArgs
import app.chat.messages.ThreadEvent
import events.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import reports.ReportReasonUI
import repository2.ChatMessagesRepository
import results.DataResult

/**
 * The report screen (ReportMessageFragment): a message is reported with a reason and the reporter's words, which
 * must have [MIN_LENGTH] to [MAX_LENGTH] characters; Report is enabled only then ([sendEnabled], set by
 * CharacterLimitTask).
 */
class ChatViewModel(
    private val repository: ChatMessagesRepository,
    /** The app's text of a string resource. */
    private val text: (Int) -> String,
) : ViewModel() {

    /** The reason type of the report last sent ("" before one is). */
    val reportState = MutableStateFlow("")

    /** Whether a reason is chosen. */
    val reasonSelected = MutableLiveData(false)

    /** Whether Report may be tapped: a reason is chosen and the words have an allowed length. */
    val sendEnabled = MutableLiveData(false)

    /** Whether the report is being sent (Report then says so). */
    @JvmField val isLoading = MutableLiveData(false)
    val loading get() = isLoading
    val mutableLoading get() = isLoading
    val chatRepository get() = repository

    /** How the report went: the thread to go back to (MessageIdArgs), or ErrorEvent. */
    @JvmField val threadEvents = MutableLiveData<ThreadEvent>()

    /** The message had a report of this user already: the screen is left. */
    val reportSent = MutableLiveData(false)

    /** A text to show when the report can't be sent as written; any value enables Report again. */
    val errorMessage = MutableLiveData<String?>()

    private val _screenEvents = MutableSharedFlow<UiEvent<Any>>(extraBufferCapacity = 8)

    /** Places to go, handed to the screen (ReportMessageFragmentCollector). */
    val screenEvents: SharedFlow<UiEvent<Any>> = _screenEvents

    fun navigate(directions: NavDirections) {
        _screenEvents.tryEmit(UiEvent(directions))
    }

    /** Sends the report of [report]'s message with the reporter's [text], once at a time. */
    fun reportMessage(report: ReportReasonUI, text: String) {
        if (isLoading.value == true) return
        val reason = text.trim()
        if (report.reasonType.isEmpty() || reason.length !in MIN_LENGTH..MAX_LENGTH) {
            errorMessage.value = text(com.branelor.chat.R.string.report_message_invalid)
            return
        }
        isLoading.value = true
        reportState.value = report.reasonType
        viewModelScope.launch {
            val result = repository.reportMessage(report.id, report.reasonType, reason)
            isLoading.value = false
            when {
                result is DataResult.Success<*> -> threadEvents.value = MessageIdArgs(report.id)
                (result as? results.ErrorResult)?.code == 409 -> {
                    errorMessage.value = text(com.branelor.chat.R.string.report_message_already_sent)
                    reportSent.value = true
                }
                else -> {
                    threadEvents.value = ErrorEvent
                    errorMessage.value = null
                }
            }
        }
    }

    companion object {
        const val MIN_LENGTH = 5
        const val MAX_LENGTH = 5000
    }
}
