/*
 * Reacts to the view model's notificationPermissionHidden flow by recomputing the embedded
 * permission prompt's visibility for each value.
 */
package app.feed.ui

import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class HeaderStateCollector(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    suspend fun CoroutineScope.collectHeaderState() {
        // Each emitted value is passed as the isVisible argument, so a true value always hides the
        // prompt.
        fragment.viewModel.notificationPermissionHidden.collectLatest { isMembershipEnabled ->
            EmbeddedVisibilityCollector(binding, fragment).onVisibilityChanged(isMembershipEnabled)
        }
    }
}
