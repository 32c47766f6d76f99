/*
 * Loads a thread by id; on success maps, selects and loads it as an existing thread, and otherwise
 * sets the Error thread type.
 */
package app.chat.messages

import app.translation.ShowTranslateBannerUseCase.Hidden as ThreadLoadFailed
import app.translation.ShowTranslateBannerUseCase.Shown as ThreadLoaded
import com.branelor.chat.ui.models.ThreadUI

internal suspend fun openThread(viewModel: ChatViewModel, thread: ThreadUI) {
    when (val result = viewModel.getChatThreadUseCase.invoke(thread.id)) {
        ThreadLoadFailed -> viewModel.threadType.value = ThreadType.Error
        is ThreadLoaded -> {
            val thread = viewModel.uiMapper.map(result.thread)
            viewModel.selectedThread.value = thread
            viewModel.loadThread(thread)
            viewModel.threadType.value = ThreadType.ExistingThread
        }
    }
    // This runs in both outcomes, using the parameter's id and translateMessages rather than the
    // mapped copy.
    viewModel.sendChatMessage(thread.id, thread.translateMessages)
}
