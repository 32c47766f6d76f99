/*
 * Parameterless action for the feed fragment: selector 0 clears the filter, and any other value
 * asks for notification permission using the fragment's context.
 */
package app.feed.ui

import com.branelor.media.combined.feed.ui.CombinedFeedFragment

class FeedAction(
    val feedFragment: CombinedFeedFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (feedFragment).viewModel.applyFilter(null)
            else -> feedFragment.pushPermissionObserver.requestPermission(feedFragment.requireContext())
        }
    }
}
