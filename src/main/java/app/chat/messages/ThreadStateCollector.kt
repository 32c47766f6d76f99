/*
 * Builds the messages paging flow from the fragment's view model and collects it with
 * collectLatest, so a newer PagingData cancels the previous submitData before
 * ThreadMessagesCollector passes it on.
 */
package app.chat.messages

import com.branelor.chat.ui.MessagesThreadFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ThreadStateCollector(private val fragment: MessagesThreadFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val paginatedThread =
            fragment.viewModel.createMessagesPagingFlow()

        paginatedThread.collectLatest(ThreadMessagesCollector(fragment))
    }
}
