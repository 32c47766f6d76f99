/*
 * Publishes a copy of the thread whose participants exclude the current user, and the passed
 * thread stays unchanged.
 */
package app.chat.messages

import com.branelor.chat.ui.models.ThreadUI

internal suspend fun removeSelfFromParticipants(viewModel: ChatViewModel, thread: ThreadUI) {
    viewModel.selectedThread.emit(
        thread.copy(
            participants = thread.participants.filter {
                it.id != viewModel.userRepository.currentUser.value.id
            }
        )
    )
}
