/*
 * View action asking to show a message's original text.
 */
package app.chat.messages

import app.support.ViewAction
import com.branelor.chat.ui.models.MessageUI

data class ShowOriginalText(val message: MessageUI) : ViewAction()
