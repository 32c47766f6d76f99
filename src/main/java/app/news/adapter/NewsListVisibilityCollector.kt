/*
 * Chooses between the news list and the no-posts text once the adapter's refresh load finishes.
 */
package app.news.adapter

import androidx.core.view.isVisible
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding

internal class `NewsListVisibilityCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun handle(it: CombinedLoadStates) {
    // Only a NotLoading refresh changes visibility. Loading and Error leave both views in their
    // last state.
    when (it.refresh) {
      is LoadState.NotLoading -> {
        // The two views are always opposite: with 3 items the list shows and the text hides, and
        // with 0 items the reverse.
        binding.rvNews.isVisible = fragment.newsAdapter.snapshot().isNotEmpty()
        binding.tvNewsFragmentNoPosts.isVisible = fragment.newsAdapter.snapshot().isEmpty()
      }
      else -> {
      }
    }
  }
}
