package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.media.livefeed.ui.LiveFeedFragment

/** A pull-to-refresh, by [kind]: 3, the live feed loads again and the spinner stops. */
class RefreshCallback(val kind: Int, val swipeRefresh: SwipeRefreshLayout, val fragment: LiveFeedFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.feedSource.pagingSource?.invalidate()
        swipeRefresh.isRefreshing = false
    }
}
