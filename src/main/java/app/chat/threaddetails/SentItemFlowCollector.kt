/*
 * Reacts to each selected message from the view model by starting its send, resend and
 * send-collection work, then showing its time and attachment indicator.
 */
package app.chat.threaddetails

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun sentItemFlowCollector(
    fragment: MessagesThreadDetailsFragment,
    binding: NewsDetailsBinding
) {
    fragment.viewModel.run {
        selectedMessage.collectLatest {
            // A null selection changes nothing on screen.
            it?.let {
                // These coroutines belong to viewModelScope, so collectLatest does not cancel them
                // when a newer message arrives.
                viewModelScope.launch {
                    sendMessageCoroutine(it)
                }
                viewModelScope.launch {
                    resendMessageCoroutine(it)
                }
                viewModelScope.launch {
                    sendMessageCollector()
                }

                binding.timeAgo.text = it.createdAt
                binding.ivAttachmentSize.visibility =
                    if (it.messageAttachments.isEmpty()) View.GONE else View.VISIBLE

            }
        }
    }
}
