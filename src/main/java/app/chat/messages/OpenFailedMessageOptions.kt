/*
 * View action asking for the options of a message that failed.
 */
package app.chat.messages

import app.support.ViewAction
import com.branelor.chat.ui.models.MessageUI

data class OpenFailedMessageOptions(val message: MessageUI) : ViewAction()
