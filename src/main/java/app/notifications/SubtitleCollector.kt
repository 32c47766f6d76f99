package app.notifications

import com.branelor.media.notifications.ui.NotificationsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Feeds each paging snapshot into the adapter; collectLatest cancels a still-running submitData
 * once a newer snapshot arrives.
 */
suspend fun CoroutineScope.SubtitleCollector(fragment: NotificationsFragment) {
    fragment.viewModel.notifications.collectLatest { listState ->
        fragment.adapter.submitData(listState)
    }
}
