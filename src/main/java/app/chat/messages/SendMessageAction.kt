/*
 * View action carrying the text of a message to send.
 */
package app.chat.messages

import app.support.ViewAction

data class SendMessageAction(val message: String) : ViewAction()
