/*
 * Watches the notification adapter's paging load states and, each time a refresh has settled
 * (NotLoading), shows or hides the fragment's progress and empty-state views according to the
 * adapter's current item count.
 */
package app.notifications

import android.view.View
import numbers.isNonZero
import counts.isZero
import com.branelor.media.notifications.ui.NotificationsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import androidx.paging.LoadState.NotLoading as T_2

suspend fun CoroutineScope.AdapterItemsCollector(fragment: NotificationsFragment) {
    fragment.adapter.loadStateFlow.collectLatest { items ->
        fragment.binding?.run {
            // Only when the refresh is NotLoading and the item count passes isZero does
            // progressView become visible; any other state hides it.
            progressView?.visibility = if (items.refresh is T_2 && fragment.adapter.itemCount.isZero()) View.VISIBLE else View.GONE
            // Also needs a settled refresh, but keyed on isNonZero instead.
            emptyStateView?.visibility = if (items.refresh is T_2 && fragment.adapter.itemCount.isNonZero()) View.VISIBLE else View.GONE
        }
    }
}
