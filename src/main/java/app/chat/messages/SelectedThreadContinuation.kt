/*
 * Runs getChatThreadUseCase on the selected thread's id, empty when none is selected.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

suspend fun MessagesThreadViewModel2.handleSelectedThread() {
    getChatThreadUseCase(selectedThread.value?.id ?: "")
}
