/*
 * Feeds each paging load state of the fragment's news adapter to NewsListVisibilityCollector,
 * which toggles the list and the no-posts text.
 */
package app.news.adapter

import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding
import kotlinx.coroutines.flow.collectLatest

internal class `NewsAdapterItemsCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun run() {
    val studentListItemState = fragment.newsAdapter.loadStateFlow
    // collectLatest cancels an unfinished handle call when a newer state arrives.
    studentListItemState.collectLatest(`NewsListVisibilityCollector`(binding, fragment)::handle)
  }
}
