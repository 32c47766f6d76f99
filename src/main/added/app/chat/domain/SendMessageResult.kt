package app.chat.domain

/** How sending a message ended. */
sealed interface SendMessageResult

/** The chat service took the message. */
object MessageSent : SendMessageResult

/** The message was not taken; it stays in the thread as failed, to be sent again. */
data class SendMessageFailed(val deliveryId: String) : SendMessageResult
