/*
 * Collects the view model's UI state into a NewsFragmentFlowCollector, tied to the fragment's view
 * lifecycle owner through collectOnLifecycle.
 */
package app.news.adapter

import com.branelor.media.news.ui.NewsFragment
import extensions.collectOnLifecycle

internal class `NewsFragmentStartCollector`(private val `fragment`: NewsFragment) {
  public suspend fun run() {
    val its = fragment.viewModel.uiState
    its.collectOnLifecycle(fragment.getViewLifecycleOwner(),
        `NewsFragmentFlowCollector`(fragment))
  }
}
