/*
 * Finds the chat thread that matches the given messages for the selected class and the current
 * user, then updates the screen with the outcome. The lookup runs on the IO dispatcher. Depending
 * on its result, the screen shows an error, loads the found thread and starts messaging in it, or
 * loads an empty thread with the translate banner shown.
 */
package app.chat.messages

import chatusecase.FindThreadResult
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import common.BaseUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MessagesThreadViewModel.loadSelectedThreadMessages(messages: List<MessageUI>) {
    // The selected class id must hold a BaseUi.Value; otherwise the cast throws before the lookup
    // starts.
    val classId = (classesRepository.selectedClassId.value as BaseUi.Value).value.streamId
    val userId = currentUserFlow().userState.value.userId

    when (val result = withContext(Dispatchers.IO) {
        findChatThreadUseCase(classId, userId, messages)
    }) {
        is FindThreadResult.Success -> {
            val thread = result.thread
            // A Success without a thread is shown as the same generic error as a Failure.
            if (thread == null) {
                errorLiveData.emit(BaseUi.Value(R.string.something_went_wrong))
            } else {
                _scrollLiveData.value = false
                _translateBannerVisible.emit(false)
                val threadUi = chatUiMapper.toThreadUI(thread)
                loadThread(threadUi)
                sendChatMessage(
                    threadId = threadUi.id,
                    allowTranslation = threadUi.translateMessages
                )
                _attachmentEvents.emit(MessagesThreadEvent.ScrollToEnd)
            }
        }
        is FindThreadResult.Failure -> {
            errorLiveData.emit(BaseUi.Value(R.string.something_went_wrong))
        }
        FindThreadResult.Empty -> {
            _translateBannerVisible.emit(true)
            loadThread(ThreadUI("", emptyList()))
        }
    }
}
