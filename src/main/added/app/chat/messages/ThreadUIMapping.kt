package app.chat.messages

import app.chat.domain.ChatThread
import com.branelor.chat.ui.models.ThreadUI

/** The thread as the thread screen shows it. */
fun ChatThread.toThreadUI(): ThreadUI = toThreadUI(this)
