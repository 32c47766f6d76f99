package app.chat.messages

/**
 * Emits ResetState on attachmentEvents; unlike refreshThread, no message is carried.
 */
suspend fun MessagesThreadViewModel2.resetState() = attachmentEvents.emit(ResetState)
