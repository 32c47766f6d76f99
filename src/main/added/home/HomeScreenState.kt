package home

import androidx.lifecycle.MutableLiveData
import app.branelor.support.CreateChatThreadUseCase
import app.home.model.HomeMeta
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.news.ui.model.NewsUI
import java.util.WeakHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import preferences.SharedPreferencesManager
import school.SectionType

/** The home view model's state that HomeFragment and the feed read and NewsViewModel does not declare. */
private class HomeScreenState {
    val events = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
    val status = MutableLiveData<Any>()
    val refresh = MutableLiveData<Unit>()
    val logoUrl = MutableStateFlow<String?>(null)
    val newsDetails = MutableLiveData<NewsUI?>()
    var preferences: SharedPreferencesManager? = null
}

private val states = WeakHashMap<NewsViewModel, HomeScreenState>()

private val NewsViewModel.state: HomeScreenState
    get() = synchronized(states) { states.getOrPut(this) { HomeScreenState() } }

/** The home screen's prompt events: each one hides the notification prompts. */
val NewsViewModel.promptEvents: SharedFlow<Any> get() = state.events

/** The outcome of each feed load: the school's id once its feed was asked for. */
val NewsViewModel.loadStatus: MutableLiveData<Any> get() = state.status

/** Each pull to refresh of the home feed. */
val NewsViewModel.refresh: MutableLiveData<Unit> get() = state.refresh

/** The school's logo from the feed's meta; null hides the logo. */
val NewsViewModel.schoolLogoUrl: MutableStateFlow<String?> get() = state.logoUrl

/** The stored count of refused notification permissions. */
val NewsViewModel.permissionDenyCount: MutableLiveData<Int>
    get() = selectedPermissionCount as MutableLiveData<Int>

/** The article whose details sheet was opened last from the feed; null before any. */
val NewsViewModel.newsDetails: MutableLiveData<NewsUI?> get() = state.newsDetails

/** The settings store the view model reads its stored counters from (handed on as it is built). */
var NewsViewModel.preferences: SharedPreferencesManager
    get() = state.preferences!!
    set(value) { state.preferences = value }

/** Opens the details sheet of [article] again unless it shows already. */
fun HomeFragment.setupNewsDetailFragmentLayout(article: NewsUI) {
    val navController = androidx.navigation.fragment.NavHostFragment.findNavController(this)
    if (navController.currentDestination?.id == R.id.homeFragment) navController.navigate(HomeToNewsDetailsAction(article))
}

/** The home screen's view model, as the callbacks name its getter. */
fun HomeFragment.getHomeViewModel(): NewsViewModel = homeViewModel

/** The feed's meta label is the school's logo address. */
val HomeMeta.label: String get() = logoUrl

/** An article of the feed to open in the details sheet. */
class NewsArticleEvent(val article: NewsUI)

/** Makes the current school's section of [type] the current section. */
operator fun CreateChatThreadUseCase.invoke(type: SectionType) {
    val menu = appDependencies.sectionsMenuRepository()
    val section = menu.loaded.values.firstOrNull { it.type == type }
    if (section != null) menu.setCurrent(section.id) else menu.store.currentSection.value = type
}

/** Whether the school's feed is the combined feed (else the live feed). */
class FeedConfig(val isCombined: Boolean)

val app.schools.model.School.feedConfig: FeedConfig get() = FeedConfig(features.combinedFeedEnabled)

private val selectedIds = WeakHashMap<usecases.GetCurrentSectionUseCase, Long>()

/** The item of the section to show when it opens (0 for none). */
var usecases.GetCurrentSectionUseCase.selectedId: Long
    get() = synchronized(selectedIds) { selectedIds[this] ?: 0L }
    set(value) { synchronized(selectedIds) { selectedIds[this] = value } }
