/*
 * Shows the forms list only when the adapter's refresh state is NotLoading and its item-count
 * check passes, and shows the empty view under the opposite count check, so both stay hidden while
 * loading or after an error.
 */
package sytalix.list

import androidx.core.view.isVisible
import androidx.paging.LoadState
import com.branelor.media.sytalix.ui.FormsV2ListFragment
import ext.isNotEmpty
import kotlinx.coroutines.flow.collectLatest
import util.isEmpty
import views.FormsV2ListBinding

internal suspend fun collectLoadStates(fragment: FormsV2ListFragment, binding: FormsV2ListBinding) {
    fragment.adapter.loadStateFlow.collectLatest {
        binding.rvFormsList.isVisible =
            it.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isNotEmpty()
        binding.formsNoPosts.isVisible =
            it.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isEmpty()
    }
}
