/*
 * One-argument callback for the feed fragment whose selector picks the job: 0 reacts to a
 * permission result, and anything else applies the given filter.
 */
package app.feed.ui

import android.view.View
import filter.FilterItem
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.media.combined.feed.ui.CombinedFeedFragment

class FeedFragmentCallback(
    val feedFragment: CombinedFeedFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A false result changes nothing; a null or non-Boolean value makes the cast
                // throw.
                if (value as Boolean) {
                    (feedFragment.binding?.permissionEmbedded as PermissionEmbedded?)?.visibility = View.GONE
                    feedFragment.searchViewModel.value.launchRefresh()
                }
            }

            else -> (feedFragment).viewModel.applyFilter(value as FilterItem)
        }
    }
}
