/*
 * Message menu options, and the UI actions that carry the chosen message, or only its id for
 * deletion.
 */
package chatactions

import app.chat.messages.MessageOption
import app.support.UiAction
import com.branelor.chat.ui.models.MessageUI

/** The options of a message's menu. */
enum class MessageOptions : MessageOption { DELETE, REPLY, EDIT, FLAG, COPY, FORWARD, INFO }

data class DeleteMessage(val id: String) : UiAction()
data class ReplyToMessage(val message: MessageUI) : UiAction()
data class EditMessage(val message: MessageUI) : UiAction()
data class ShowMessageInfo(val message: MessageUI) : UiAction()
