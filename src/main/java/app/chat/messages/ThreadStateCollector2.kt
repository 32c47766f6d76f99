/*
 * Collects the selected-thread flow and, for each value including null, builds a new header
 * updater from the binding and invokes it as a suspend function.
 */
package app.chat.messages

import assignment.AssignmentItemBinding
import com.branelor.chat.ui.MessagesThreadFragment
import app.chat.messages.ThreadHeaderUpdater
import com.branelor.chat.ui.models.ThreadUI

internal class ThreadStateCollector2(
    private val fragment: MessagesThreadFragment,
    private val binding: AssignmentItemBinding
) {
    suspend fun collect() {
        fragment.viewModel.selectedThread.collect { thread ->
            @Suppress("UNCHECKED_CAST")
            (ThreadHeaderUpdater(binding, null) as suspend (ThreadUI?) -> Unit)(thread)
        }
    }
}
