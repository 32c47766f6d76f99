/*
 * Emits a MessageShareEvent for the request's thread to attachment events.
 */
package app.chat.messages

internal suspend fun ChatViewModel.markThreadRead(params: MessageShareRequest) {
  _attachmentEvents.emit(MessageShareEvent(params.thread))
}
