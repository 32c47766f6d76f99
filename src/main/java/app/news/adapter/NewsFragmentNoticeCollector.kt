/*
 * Collects the view model's notices and passes each to a NewsFragmentNoticeHandler built on the
 * binding. A newer notice cancels one still being handled.
 */
package app.news.adapter

import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding
import kotlinx.coroutines.flow.collectLatest

internal class `NewsFragmentNoticeCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun run() {
    val studentNotices = fragment.viewModel.notices
    studentNotices.collectLatest(`NewsFragmentNoticeHandler`(binding))
  }
}
