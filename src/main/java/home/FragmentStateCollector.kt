package home

import com.branelor.media.home.ui.HomeFragment

/**
 * Fragment-scoped controller that collects [NewsViewModel.localeFlow].
 * It runs while the home fragment is started (under [FragmentStartedCollector]); when the
 * locale differs from the default locale it refreshes the news detail layout.
 */
class FragmentStateCollector(private val fragment: HomeFragment) {

    suspend fun collect() {
        with(fragment) {
            // localeFlow emits once per collection, so the layout is refreshed again on every
            // restart while details are loaded.
            homeViewModel.localeFlow.collect {
                if (it) {
                    // Nothing happens until news details have been loaded.
                    homeViewModel.newsDetails.value?.let { nav ->
                        setupNewsDetailFragmentLayout(nav)
                    }
                }
            }
        }
    }
}
