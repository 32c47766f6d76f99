package home

import adapter.HomeFeedAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.media.SearchViewModel
import com.branelor.media.home.ui.HomeFragment
import kotlinx.coroutines.launch
import school.CurrentSchoolModel

/** Loads the home feed of [school] (the current school) and publishes its logo and the load's outcome. */
class PageSelectedEvent(private val fragment: HomeFragment, private val feed: HomeFeedAdapter) {
    suspend fun record(school: CurrentSchoolModel) {
        val viewModel = fragment.homeViewModel
        HomeFeedUiBuilder(viewModel).build()
        viewModel.homeFeedUiLiveData.value?.let { viewModel.schoolLogoUrl.value = it.meta.label.ifEmpty { null } }
        viewModel.loadStatus.value = school.id
    }
}

/**
 * Starts, for a new view of the home screen, the home feed's collectors: the current school's feed
 * (loaded again on each pull to refresh) shown through [HomeFeedAdapter], and a tapped article
 * opened in the details sheet.
 */
fun startHomeFeed(fragment: HomeFragment, owner: LifecycleOwner) {
    val feed = HomeFeedAdapter(fragment)
    val viewModel = fragment.homeViewModel
    viewModel.homeFeedUiLiveData.observe(owner) { feed.show(it) }
    owner.lifecycleScope.launch { HomeFeedLifecycleCollector(fragment, feed).collect() }
    owner.lifecycleScope.launch {
        viewModel.screenEvents.collect { event ->
            val article = event.getContentIfNotHandled()
            if (article is NewsArticleEvent) {
                viewModel.newsDetails.value = article.article
                fragment.findNavController().navigate(HomeToNewsDetailsAction(article.article))
            }
        }
    }
    val refreshes = ViewModelProvider(fragment.requireActivity())[SearchViewModel::class.java].sectionSheetEvents
    owner.lifecycleScope.launch {
        refreshes.collect { viewModel.currentSchoolFlow.value?.let { PageSelectedEvent(fragment, feed).record(it) } }
    }
}
