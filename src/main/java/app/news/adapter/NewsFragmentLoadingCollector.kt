/*
 * Collects the view model's menu sections and hands each to NewsMenuStateCollector.handle. That
 * call updates the toolbar title and, for the news section, the filters.
 */
package app.news.adapter

import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding
import kotlinx.coroutines.flow.collectLatest

internal class `NewsFragmentLoadingCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun run() {
    val menuItemTypes = fragment.viewModel.menuSections
    menuItemTypes.collectLatest(`NewsMenuStateCollector`(binding, fragment)::handle)
  }
}
