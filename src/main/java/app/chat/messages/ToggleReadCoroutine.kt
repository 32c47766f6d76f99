/*
 * Emits the TranslateMessages.Toggle event to attachment events, with no parameters.
 */
package app.chat.messages

internal suspend fun ChatViewModel.toggleRead() {
  _attachmentEvents.emit(TranslateMessages.Toggle)
}
