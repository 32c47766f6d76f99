package app.chat.mapper

import com.branelor.chat.ui.models.ThreadUI

/** A chat thread as the thread screens show it. */
class ThreadUiDataMapper {
    fun map(thread: app.chat.domain.ChatThread): ThreadUI = ThreadUI.from(thread)
}
