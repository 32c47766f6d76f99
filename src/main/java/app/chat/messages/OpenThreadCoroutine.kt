package app.chat.messages

import app.chat.domain.ThreadLoadFailed
import app.chat.domain.ThreadLoaded
import com.branelor.chat.ui.models.ThreadUI

internal suspend fun openThread(viewModel: ChatViewModel, thread: ThreadUI) {
    // On failure the selected thread and loaded messages stay unchanged.
    when (val result = viewModel.getChatThreadUseCase.invoke(thread.id)) {
        ThreadLoadFailed -> viewModel.threadLiveData.value = ThreadViewState.Error
        is ThreadLoaded -> {
            val thread = viewModel.threadUiMapper.toThreadUi(result.thread)
            viewModel.selectedThread.value = thread
            viewModel.loadThread(thread)
            viewModel.threadLiveData.value = ThreadViewState.ExistingThread
        }
    }
    // Runs on both outcomes and uses the passed-in thread, not the mapped one shadowed above.
    viewModel.sendChatMessage(thread.id, thread.translateMessages)
}
