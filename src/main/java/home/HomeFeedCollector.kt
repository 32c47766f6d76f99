package home

import adapter.HomeFeedAdapter
import com.branelor.media.home.ui.HomeFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * Fragment-scoped controller that collects [NewsViewModel.currentSchoolFlow]
 * and handles each non-null school emission.
 */
class HomeFeedCollector(
    private val fragment: HomeFragment,
    private val feed: HomeFeedAdapter,
) {
    suspend fun collect() {
        // A newer school cancels an unfinished record call for the previous one, and null schools
        // are skipped.
        fragment.homeViewModel.currentSchoolFlow.collectLatest { school ->
            school?.let {
                PageSelectedEvent(fragment, feed).record(it)
            }
        }
    }
}
