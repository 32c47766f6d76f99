package news

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.branelor.media.news.ui.model.NewsUI
import com.google.gson.annotations.SerializedName
import filter.FilterItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import menu.MenuSection
import menu.MenuSectionType
import organization.SchoolsStore
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import school.SectionType
import usecases.GetCurrentSectionUseCase

/** The news service (base URL "forms_url"). */
interface NewsApi {
    /** One page of a school's news, newest first; [days] keeps those of the last so many days (all when null). */
    @GET("api/v1/schools/{schoolId}/news")
    suspend fun getNews(@Path("schoolId") schoolId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int, @Query("days") days: Long?): NewsPageDTO
}

class NewsPageDTO(@SerializedName("data") val data: List<NewsArticleDTO>? = null, @SerializedName("total_pages") val totalPages: Int = 0)

class NewsArticleDTO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("time_ago") val timeAgo: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("gallery_images") val galleryImages: List<String>? = null,
)

/** An article the user picked in the list: the screen opens its details. */
class NewsArticleSelected(val article: NewsUI)

/** Pages the current school's news from [api]; [days] is the date filter (null: all). */
class NewsPagingSource(
    private val api: () -> NewsApi,
    private val store: SchoolsStore,
    private val days: Long?,
    private val onLoading: (Boolean) -> Unit,
    private val onFailure: () -> Unit,
) : PagingSource<Int, NewsUI>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewsUI> {
        val page = params.key ?: 1
        if (page == 1) onLoading(true)
        return try {
            val schoolId = store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
                ?: store.schools.value.firstOrNull()?.id ?: 0L
            val response = api().getNews(schoolId, page, params.loadSize, days)
            val articles = response.data.orEmpty().map {
                NewsUI(
                    it.id, it.title.orEmpty(), it.content.orEmpty(), it.timeAgo.orEmpty(), it.author.orEmpty(),
                    it.summary.orEmpty(), it.link.orEmpty(), it.coverImage.orEmpty(), it.schoolName.orEmpty(),
                    it.galleryImages.orEmpty(),
                )
            }
            LoadResult.Page(articles, if (page <= 1) null else page - 1, if (page >= response.totalPages) null else page + 1)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onFailure()
            LoadResult.Error(e)
        } finally {
            if (page == 1) onLoading(false)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, NewsUI>): Int? = null
}

/**
 * The news list: the current school's news paged from the news service, narrowed by the date
 * filter the user picked ([filters], from the News section of the menu), the screen's title, the
 * loading flag, the notices to show (a failed load) and the articles picked ([uiState]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class NewsViewModel(
    val api: () -> NewsApi,
    private val store: SchoolsStore,
    getCurrentSection: GetCurrentSectionUseCase,
    private val dateFilters: List<FilterItem>,
    private val defaultTitle: String,
    private val loadFailedNotice: String,
) : ViewModel() {

    val filters = MutableStateFlow<List<FilterItem>>(emptyList())

    /** The id of the picked date filter (its number of days), null for all news. */
    val selectedFilter = MutableStateFlow<Long?>(null)

    val refreshing = MutableStateFlow(false)

    val notices = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val events = Channel<NewsArticleSelected>(Channel.BUFFERED)

    val uiState: Flow<NewsArticleSelected> = events.receiveAsFlow()

    val menuSections: Flow<MenuSection> = getCurrentSection()
        .filter { it.type == SectionType.NEWS }
        .map { MenuSection(MenuSectionType.NEWS, dateFilters, it.title) }
        .onStart { emit(MenuSection(MenuSectionType.NEWS, dateFilters, defaultTitle)) }

    /** The title with the picked date filter, e.g. "News · Last 7 days". */
    val toolbarDisplayText: LiveData<String> = combine(menuSections, selectedFilter) { section, id ->
        val filter = filters.value.firstOrNull { it.id == id }
        if (filter == null) section.title else section.title + " · " + filter.name
    }.asLiveData()

    /** The chosen filter and the news' current paging source. */
    val feedSource = feedpaging.FeedSource()

    val news: Flow<PagingData<NewsUI>> = selectedFilter.flatMapLatest { days ->
        Pager(PagingConfig(pageSize = 10)) {
            NewsPagingSource(api, store, days, { refreshing.value = it }, { notices.tryEmit(loadFailedNotice) })
                .also { feedSource.pagingSource = it }
        }.flow
    }.cachedIn(viewModelScope)

    fun selectFilter(id: Long?) {
        selectedFilter.value = id
    }

    fun onNewsArticleClicked(article: NewsUI) {
        viewModelScope.launch { events.send(NewsArticleSelected(article)) }
    }
}
