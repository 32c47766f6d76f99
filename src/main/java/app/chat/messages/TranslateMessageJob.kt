/*
 * Asks the translate-banner use case about a message's text. When the answer is Shown, it saves
 * the mapped thread's enabled flag in the messages list table and fires the auto-translate event
 * only if that flag is on.
 */
package app.chat.messages

import app.translation.ShowTranslateBannerUseCase
import events.Event

internal class TranslateMessageJob(
    private val viewModel: ChatViewModel,
    private val messageText: String?,
) {

    suspend operator fun invoke() {
        // A null message text is sent as an empty string.
        val text = messageText.orEmpty()
        when (val result = viewModel.showTranslateBannerUseCase(text)) {
            is ShowTranslateBannerUseCase.Shown -> {
                val uiData = viewModel.uiMapper.map(result.thread)
                viewModel.messagesThreadRepository.messagesListDao.update(uiData.enabled, uiData.id)
                if (uiData.enabled) {
                    // A fresh Any() gives every assignment a new payload object.
                    viewModel.autoTranslateChatEvent.value = Event(Any())
                }
            }
            is ShowTranslateBannerUseCase.Hidden -> Unit
        }
    }
}
