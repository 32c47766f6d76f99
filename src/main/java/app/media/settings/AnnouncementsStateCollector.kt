/*
 * Feeds each emailEnabled value to announcementsBlock; collectLatest cancels an unfinished block
 * when a newer value arrives.
 */
package app.media.settings

import com.branelor.media.settings.ui.AnnouncementsNotificationsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun announcementsStateCollector(fragment: AnnouncementsNotificationsFragment) {
    fragment.viewModel.emailEnabled.collectLatest { enabled ->
        announcementsBlock(fragment, enabled)
    }
}
