/*
 * Event that carries a message for a copy action in a thread.
 */
package app.chat.messages

import com.branelor.chat.ui.models.MessageUI

class MessageCopyEvent(val message: MessageUI): ThreadAction()
