/*
 * Passes every refreshing value from the view model to a BindingCollector built on the binding.
 * Plain collect handles each value in turn without cancelling earlier ones.
 */
package app.news.adapter

import collectors.BindingCollector
import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding

internal class `NewsFragmentSwipeCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun run() {
    val refreshStates = fragment.viewModel.refreshing
    refreshStates.collect(BindingCollector(6, binding))
  }
}
