/*
 * Fetches a thread by id; on success it starts a background cache update that marks the thread
 * read, maps the thread for the UI and sends a navigation event with the optional highlight id.
 * Other results do nothing.
 */
package app.chat.messages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result.Success

internal class ThreadLoader(
    private val repository: ThreadViewModelImpl,
    private val threadId: String,
    private val highlightId: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result = repository.repository.getThread(threadId)
        if (result is Success) {
            val threadEntity = result.data
            // The cache update is launched on the view-model scope and not awaited, so the
            // navigation event can be sent before the row is marked read.
            repository.viewModelScope.launch(Dispatchers.IO) {
                ChatThreadCacheLoader(repository, threadId).invoke()
            }
            val ui = repository.dataMapper.map(threadEntity)
            repository.sendEvent(
                ActionMessagesFragmentToMessagesThreadFragment(ui, highlightId),
            )
        }
    }
}
