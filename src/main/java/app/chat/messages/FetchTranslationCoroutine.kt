/*
 * Requests a translation of a message into the device's default-locale language and passes each
 * result to ThreadInfoResultCoroutine.
 */
package app.chat.messages

import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatViewModel.fetchTranslation(params: TranslateMessageRequest) {
  val flow = messagesThreadRepository.translateMessage(
    messageId = params.messageId,
    targetLanguage = Locale.getDefault().language,
  )

  // collectLatest cancels handling of an earlier result once a newer one arrives.
  flow.collectLatest(ThreadInfoResultCoroutine(this, params))
}
