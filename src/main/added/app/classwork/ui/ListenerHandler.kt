package app.classwork.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.media.news.ui.NewsFragment

/** A pull-to-refresh, by [kind]: 7, the news load again and the spinner stops. */
class ListenerHandler(val kind: Int, val swipeRefresh: SwipeRefreshLayout, val fragment: NewsFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.feedSource.pagingSource?.invalidate()
        swipeRefresh.isRefreshing = false
    }
}
