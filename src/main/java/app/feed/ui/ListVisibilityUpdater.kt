/*
 * Switches between the feed list and the no-posts message once the refresh load is not loading,
 * depending on the adapter's item count.
 */
package app.feed.ui

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import counts.isNullOrZero
import databinding.ClassInfoBinding
import numbers.isPositive

class ListVisibilityUpdater(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    suspend fun update(state: CombinedLoadStates) {
        // While refresh is Loading or Error, both views are GONE whatever the item count is.
        binding.rvCombineFeedList.setVisibility(
            if (state.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isPositive()) View.VISIBLE else View.GONE
        )
        binding.tvLiveFeedNoPosts.setVisibility(
            if (state.refresh is LoadState.NotLoading && fragment.adapter.itemCount.isNullOrZero()) View.VISIBLE else View.GONE
        )
    }
}
