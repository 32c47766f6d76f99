/*
 * Thread action that carries a message id and its text content.
 */
package app.chat.messages

class SendMessage(
    val messageId: String,
    val content: String,
) : ThreadAction()
