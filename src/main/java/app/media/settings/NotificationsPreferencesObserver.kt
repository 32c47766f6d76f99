/*
 * Passes each email-enabled value from the fragment's view model to an EmailToggleCollector,
 * cancelling work on a stale value when a newer one arrives.
 */
package app.media.settings

import com.branelor.media.settings.ui.MessagesNotificationsFragment
import kotlinx.coroutines.flow.collectLatest

class NotificationsPreferencesObserver(private val fragment: MessagesNotificationsFragment) {
    suspend fun observe() {
        fragment.viewModel.emailEnabledFlow.collectLatest(EmailToggleCollector(fragment))
    }
}
