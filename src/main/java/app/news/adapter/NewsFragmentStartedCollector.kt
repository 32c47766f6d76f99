/*
 * Each time the fragment reaches STARTED, runs NewsFragmentStartCollector. repeatOnLifecycle
 * cancels it when the fragment falls below STARTED and restarts it on return.
 */
package app.news.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.news.ui.NewsFragment

internal class `NewsFragmentStartedCollector`(private val `fragment`: NewsFragment) {
  public suspend fun run() {
    val onStart: Lifecycle.State = Lifecycle.State.STARTED
    `fragment`.repeatOnLifecycle(onStart) { `NewsFragmentStartCollector`(fragment).run() }
  }
}
