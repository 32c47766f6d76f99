/*
 * Submits each PagingData emission to the fragment's news adapter. NewsFragmentUiStateCollector
 * calls handle for each value it collects.
 */
package app.news.adapter

import androidx.paging.PagingData
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.model.NewsUI

internal class `NewsAdapterListCollector`(private val `fragment`: NewsFragment) {
  public suspend fun handle(it: PagingData<NewsUI>) {
    `fragment`.newsAdapter.submitData(it)
  }
}
