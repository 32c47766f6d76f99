package threaddetails

import androidx.navigation.fragment.findNavController
import app.chat.threaddetails.sentVisibilityFlowCollector
import com.branelor.chat.R
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import com.branelor.chat.ui.models.MessageUI
import app.media.ViewUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import state.DataState

/**
 * The message details' state: when its lists couldn't be read the screen says so; once no message is chosen any
 * more (clearSelectedMessage) the screen is left.
 */
class ThreadDetailsCollector(
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (DataState<MessageUI>) -> Unit {
    override suspend fun invoke(state: DataState<MessageUI>) {
        val view = fragment.view ?: return
        when {
            state.exception != null -> ViewUtils.showSnackbar(view, R.string.message_details_error, true)
            state.data == null && !state.isLoading -> fragment.findNavController().navigateUp()
        }
    }
}

/**
 * Who the message was sent to, folded or not: the list and its toggle (sentVisibilityFlowCollector), and the
 * screen's eye icon.
 */
class ReceiversVisibilityFlowCollector(
    private val binding: NewsDetailsBinding,
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = coroutineScope {
        launch { sentVisibilityFlowCollector(fragment, binding) }
        fragment.viewModel.visible.collect {
            binding.iconView.background = androidx.core.content.ContextCompat.getDrawable(
                fragment.requireContext(),
                if (it) R.drawable.ic_messages_eye else R.drawable.ic_messages_secondary_eye,
            )
        }
    }
}
