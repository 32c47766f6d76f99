/*
 * Starts a fresh HomeFeedCollector each time the home fragment reaches STARTED and cancels it when
 * the fragment falls below STARTED.
 */
package home

import adapter.HomeFeedAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.home.ui.HomeFragment

/**
 * Fragment controller that owns the `repeatOnLifecycle(STARTED)` collection of
 * [NewsViewModel.currentSchoolFlow].
 */
class HomeFeedLifecycleCollector(
    private val fragment: HomeFragment,
    private val feed: HomeFeedAdapter,
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collect() suspends here until the fragment's lifecycle is destroyed.
            HomeFeedCollector(fragment, feed).collect()
        }
    }
}
