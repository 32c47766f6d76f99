/*
 * Suspends until ResetState is emitted on the ChatViewModel's attachmentEvents.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

suspend fun MessagesThreadViewModel2.resetState() = attachmentEvents.emit(ResetState)
