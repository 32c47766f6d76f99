/*
 * A UiAction carrying one MessageUI, compared by that message.
 */
package app.chat.messages

import app.support.UiAction
import com.branelor.chat.ui.models.MessageUI

data class FlagMessage(
    val message: MessageUI
) : UiAction()
