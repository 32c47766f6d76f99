/*
 * Wraps one UI message so it can travel as a thread action.
 */
package app.chat.messages

import com.branelor.chat.ui.models.MessageUI

class MessageEvent(val message: MessageUI) : ThreadAction()
