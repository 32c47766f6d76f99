/*
 * Emits a MessageIdAction carrying the thread's id to attachment events.
 */
package app.chat.messages

internal suspend fun ChatViewModel.deleteThread(params: DeleteThreadRequest) {
  _attachmentEvents.emit(MessageIdAction(params.thread.id))
}
