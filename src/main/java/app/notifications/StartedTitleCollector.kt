/*
 * While the fragment is at least STARTED, every app-locale emission from the view model rebinds
 * all rows; collection stops below STARTED and restarts on return.
 */
package app.notifications

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.notifications.ui.NotificationsFragment
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.StartedTitleCollector(fragment: NotificationsFragment) {
    fragment.run {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.currentAppLocaleFlow.collect {
                adapter.notifyDataSetChanged()
            }
        }
    }
}
