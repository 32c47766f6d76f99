/*
 * With a non-empty class id, collects pending messages from the repository and sends each one in
 * turn through sendMessage.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import app.repository.PendingMessagesFlow

suspend fun MessagesThreadViewModel2.sendPendingMessages() {
    if (classRepository.classState.value.data.id.isNotEmpty()) {
        PendingMessagesFlow(messagesThreadRepository)
            .flow
            .collect { message -> sendMessage(message) }
    }
}
