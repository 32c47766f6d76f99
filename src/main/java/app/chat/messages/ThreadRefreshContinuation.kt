/*
 * Emits the message of a MessageDetails action as a MessageCopyEvent; any other action throws
 * ClassCastException.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import app.support.UiAction

suspend fun MessagesThreadViewModel2.refreshThread(action: UiAction) {
    val event: MessageCopyEvent = MessageCopyEvent((action as MessageDetails).message)
    attachmentEvents.emit(event)
}
