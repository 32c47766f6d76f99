/*
 * Shows the empty-state texts and the progress view from the adapter's paging load state,
 * collecting only while the fragment is STARTED and starting again each time it returns to that
 * state.
 */
package app.chat.messages

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import app.binding.ClassInfoBinding
import counts.isZero
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeMessages(fragment: MessagesListFragment, classInfoBinding: ClassInfoBinding) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.adapter.loadStateFlow.collectLatest { loadState ->
            classInfoBinding.apply {
                // Empty texts need a finished refresh and zero items, and on a refresh Error all
                // three views stay hidden.
                tvNoMessages.isVisible =
                    loadState.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isZero()
                tvCreateMessage.isVisible =
                    loadState.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isZero()
                wlpProgressList.isVisible =
                    loadState.refresh is LoadState.Loading
            }
        }
    }
}
