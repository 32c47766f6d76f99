/*
 * View action asking to remove the flag from a message.
 */
package app.chat.messages

import app.support.ViewAction
import com.branelor.chat.ui.models.MessageUI

data class RemoveMessageFlag(val message: MessageUI) : ViewAction()
