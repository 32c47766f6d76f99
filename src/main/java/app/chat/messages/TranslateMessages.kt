/*
 * Thread action holding an optional thread. Toggle is one shared instance whose thread is null.
 */
package app.chat.messages

import com.branelor.chat.ui.models.ThreadUI

data class TranslateMessages(
    val thread: ThreadUI?,
) : ThreadAction() {
    companion object {
        fun SubmitThread(thread: ThreadUI?) = TranslateMessages(thread)
        val Toggle = TranslateMessages(null)
    }
}
