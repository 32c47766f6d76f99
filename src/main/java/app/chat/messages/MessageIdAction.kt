/*
 * Carries a message id as a ThreadAction subtype.
 */
package app.chat.messages

class MessageIdAction(val messageId: String) : ThreadAction() {
}
