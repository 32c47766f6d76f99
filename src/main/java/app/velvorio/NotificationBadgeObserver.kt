/*
 * Collects the view model's showNotificationBadge flow into ClassSelectionCollector with
 * collectLatest, so a new value cancels an unfinished earlier update.
 */
package app.velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class NotificationBadgeObserver(private val fragment: VelvoRioFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.showNotificationBadge.collectLatest(
            ClassSelectionCollector(fragment),
        )
    }
}
