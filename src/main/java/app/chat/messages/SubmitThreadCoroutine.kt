/*
 * Enables translation for the selected thread through the use case. Only on success does it emit
 * the thread, updated with translateMessages set to true.
 */
package app.chat.messages

import app.chat.usecases.SetChatTranslationResult
import kotlinx.coroutines.flow.updateAndGet

internal suspend fun ChatViewModel.submitThread() {
  val threadId = selectedThread.value?.id ?: ""
  val result = setChatTranslationUseCase(threadId, true)
  if (result is SetChatTranslationResult.Success) {
    _attachmentEvents.emit(
      TranslateMessages.SubmitThread(
        selectedThread.updateAndGet {
          it?.copy(translateMessages = true)
        }
      )
    )
  }
}
