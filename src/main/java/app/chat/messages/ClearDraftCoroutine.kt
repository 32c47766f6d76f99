/*
 * Emits the request's message, wrapped in a MessageEvent, to attachment events.
 */
package app.chat.messages

internal suspend fun ChatViewModel.clearDraft(params: MessageRequest) {
  _attachmentEvents.emit(MessageEvent(params.message))
}
