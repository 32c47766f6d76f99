/*
 * Submits each news PagingData from the view model to the adapter via NewsAdapterListCollector.
 * collectLatest cancels the previous stream's suspended submitData when a new one arrives.
 */
package app.news.adapter

import com.branelor.media.news.ui.NewsFragment
import kotlinx.coroutines.flow.collectLatest

internal class `NewsFragmentUiStateCollector`(private val `fragment`: NewsFragment) {
  public suspend fun run() {
    val mediaMenuStates = fragment.viewModel.news
    mediaMenuStates.collectLatest(`NewsAdapterListCollector`(fragment)::handle)
  }
}
