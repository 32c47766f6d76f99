/*
 * Submits each paging snapshot to the adapter; a newer snapshot cancels a still-running
 * submitData.
 */
package sytalix.list

import com.branelor.media.sytalix.ui.FormsV2ListFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectPagingData(fragment: FormsV2ListFragment) {
    fragment.viewModel.pagingData.collectLatest {
        fragment.adapter.submitData(it)
    }
}
