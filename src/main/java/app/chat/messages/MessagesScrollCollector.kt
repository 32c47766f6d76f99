/*
 * Receives each paging snapshot for the message list and hands it to the adapter. It then does
 * one-off work driven by the fragment's arguments, and may scroll if a scroll is pending.
 */
package app.chat.messages

import app.binding.ClassInfoBinding
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MessagesScrollCollector(
    private val fragment: MessagesListFragment,
    private val layoutManager: LinearLayoutManager,
    private val binding: ClassInfoBinding,
) : FlowCollector<PagingData<MessageUiData>> {

    override suspend fun emit(value: PagingData<MessageUiData>) {
        fragment.adapter.submitData(fragment.viewLifecycleOwner.lifecycle, value)

        // The arguments may already be null here, because a previous emit cleared them.
        val threadId = fragment.arguments?.getString("chatThreadId")
        val source = fragment.arguments?.getString("ui_source")

        if (threadId != null) {
            val jobFactory = ThreadLoader(fragment.viewModel, threadId, source)
            // The job runs in the view model's scope, so collectLatest cancelling this emit does
            // not cancel it.
            fragment.viewModel.viewModelScope.launch { jobFactory(this) }
        }

        fragment.arguments?.clear()
        // Dropping the arguments means later snapshots see a null threadId, so ThreadLoader starts
        // at most once per set of arguments.
        fragment.arguments = null

        if (fragment.hasPendingScroll) {
            // A position of 2 counts as near the top and 5 does not. A result of -1, when no row
            // is fully visible, also passes.
            val nearTop = layoutManager.findFirstCompletelyVisibleItemPosition() <= 3

            if (nearTop) {
                // Posting runs the runnable after the current layout pass, once the submitted rows
                // can be laid out.
                binding.recyclerView.post(UiRunnable(binding))
            }
        }
    }
}
