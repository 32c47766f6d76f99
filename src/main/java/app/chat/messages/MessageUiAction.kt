/*
 * Carries a whole MessageUI as a ThreadAction subtype.
 */
package app.chat.messages

import com.branelor.chat.ui.models.MessageUI

class MessageUiAction(val message: MessageUI) : ThreadAction() {
}
