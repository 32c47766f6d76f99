package app.chat.threaddetails

import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The message details' collectors as the screen launches them (binding, fragment, continuation): each runs the
// collector function of its name while the view lives.

/** The message's time and attachment icon, and its two lists read (sentItemFlowCollector). */
class SentItemFlowCollector(
    private val binding: NewsDetailsBinding,
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sentItemFlowCollector(fragment, binding)
}

/** Who has seen the message (seenListFlowCollector). */
class SeenListFlowCollector(
    private val binding: NewsDetailsBinding,
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = seenListFlowCollector(fragment, binding)
}

/** Whether who has seen it shows (seenVisibilityFlowCollector). */
class SeenVisibilityFlowCollector(
    private val binding: NewsDetailsBinding,
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = seenVisibilityFlowCollector(fragment, binding)
}

/** Who the message was sent to (sentListFlowCollector). */
class SentListFlowCollector(
    private val binding: NewsDetailsBinding,
    private val fragment: MessagesThreadDetailsFragment,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sentListFlowCollector(fragment, binding)
}
