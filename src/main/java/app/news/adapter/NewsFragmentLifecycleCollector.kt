/*
 * Runs NewsFragmentSwipeCollector each time the fragment reaches STARTED. repeatOnLifecycle
 * cancels that collection below STARTED, and run only returns once the lifecycle is destroyed.
 */
package app.news.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding

internal class `NewsFragmentLifecycleCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun run() {
    val onStart: Lifecycle.State = Lifecycle.State.STARTED
    `fragment`.repeatOnLifecycle(onStart) { `NewsFragmentSwipeCollector`(binding, fragment).run() }
  }
}
