package app.chat.mapper

import com.branelor.chat.ui.models.ThreadUI

/** A chat thread as the thread screens show it. */
class ThreadUiDataMapper {
    fun map(thread: app.chat.domain.ChatThread): ThreadUI = ThreadUI.from(thread)

    /** A thread the chat service just started. */
    fun toThreadUI(thread: domain.ChatThread) = ThreadUI(id = thread.id, threadName = thread.name, participantsCount = thread.participants.size)
}
