/*
 * View action carrying the message whose details should be shown.
 */
package app.chat.messages

import app.support.ViewAction
import com.branelor.chat.ui.models.MessageUI

data class MessageDetails(
    val message: MessageUI,
) : ViewAction()
