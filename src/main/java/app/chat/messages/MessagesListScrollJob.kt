/*
 * Clears the queued attachments of the message being written each time the messages list's
 * onBottomReachedFlow emits while its first item is visible and no forward is under way.
 */
package app.chat.messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment
import app.binding.ClassInfoBinding as NewsDetailsBinding

suspend fun messagesListScrollJob(
    fragment: MessagesListFragment,
    layoutManager: LinearLayoutManager,
    binding: NewsDetailsBinding,
) {
    // repeatOnLifecycle restarts this collection on each return to STARTED, cancels it below that,
    // and returns only once the fragment is destroyed.
    fragment
        .repeatOnLifecycle(Lifecycle.State.STARTED) {
            binding.messagesList.onBottomReachedFlow
                .collect {
                    if (layoutManager.findFirstVisibleItemPosition() == 0 &&
                        !fragment.viewModel.isForwarding.value
                    ) {
                        fragment.viewModel.selectedAttachmentsLiveData.value = emptyList()
                    }
                }
        }
}
