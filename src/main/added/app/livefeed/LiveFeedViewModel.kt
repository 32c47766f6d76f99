package app.livefeed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.media.BaseViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.gson.annotations.SerializedName
import feedmodel.LiveFeedItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import organization.SchoolsStore
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import tabs.MediaTab
import tabs.MediaTabState
import tabs.YearOption
import ui.UiText

/** The school's live feed posts (service "api_url"), newest first, of one year or of all. */
interface LiveFeedApi {
    @GET("api/v1/schools/{schoolId}/live_feeds")
    suspend fun getLiveFeeds(@Path("schoolId") schoolId: Long, @Query("year") year: Long?, @Query("page") page: Int): LiveFeedPageDTO
}

class LiveFeedPageDTO(
    val feeds: List<LiveFeedDTO>? = null,
    @SerializedName("total_pages") val totalPages: Int = 1,
    val years: List<Long>? = null,
)

class LiveFeedDTO(
    val id: Long = 0,
    val title: String? = null,
    val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val author: String? = null,
    @SerializedName("author_avatar") val authorAvatar: String? = null,
    val images: List<LiveFeedImageDTO>? = null,
)

class LiveFeedImageDTO(val id: Long = 0, val url: String? = null, @SerializedName("alt_text") val altText: String? = null)

/**
 * The live feed's view model: the current school's posts a page at a time, of the year picked
 * ([selectItem]; null for all years), the years offered and the screen's title ([stateFlow]), and
 * whether the feed has no posts ([dispatchingFlow]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LiveFeedViewModel(private val api: () -> LiveFeedApi, private val schools: SchoolsStore, title: String) : BaseViewModel() {
    /** The year picked in the filter (null: every year), and the years the filter offers. */
    val selectedYearFilter = MutableLiveData<YearOption?>()
    val yearOptions get() = items
    private val year = MutableStateFlow<Long?>(null)

    val stateFlow = MutableStateFlow(MediaTabState(MediaTab.LIVE_FEED, emptyList(), title))
    val items = MutableStateFlow<List<YearOption>>(emptyList())
    val dispatchingFlow = MutableStateFlow(false)
    val pending = PendingPost()
    val uiResults = MutableLiveData<UiText<Long>>()

    /** The chosen filter and the feed's current paging source. */
    val feedSource = feedpaging.FeedSource()

    val messageFlow = year.flatMapLatest { picked ->
        Pager(PagingConfig(pageSize = 10)) { PostsSource(picked).also { feedSource.pagingSource = it } }.flow
    }.cachedIn(viewModelScope)

    /** Loads the feed for [year] (null: every year). */
    fun load(year: Any?) {
        selectedYearFilter.value = items.value.firstOrNull { it.id == year }
        this.year.value = year as Long?
    }

    /** Shows the posts of the year [id] (null: every year). */
    fun selectItem(id: Long?) = load(id)

    private fun schoolId(): Long = schools.currentSchoolId.value.takeIf { id -> schools.schools.value.any { it.id == id } }
        ?: schools.schools.value.firstOrNull()?.id ?: 0L

    private inner class PostsSource(private val picked: Long?) : PagingSource<Int, LiveFeedItem>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LiveFeedItem> = try {
            val page = params.key ?: 1
            val body = api().getLiveFeeds(schoolId(), picked, page)
            val posts = body.feeds.orEmpty().map { post ->
                LiveFeedItem(
                    post.id, post.author.orEmpty(), post.createdAt.orEmpty().take(10), post.body ?: post.title.orEmpty(), post.authorAvatar,
                    post.images.orEmpty().map { AttachmentUI(id = it.id.toString(), url = it.url.orEmpty(), mimeType = "image/*", altText = it.altText) },
                )
            }
            if (page == 1) {
                dispatchingFlow.value = posts.isEmpty()
                val years = body.years.orEmpty().map { YearOption(it, it.toString()) }
                stateFlow.value = MediaTabState(MediaTab.LIVE_FEED, years, stateFlow.value.title)
            }
            LoadResult.Page(posts, null, if (page < body.totalPages) page + 1 else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        override fun getRefreshKey(state: PagingState<Int, LiveFeedItem>): Int? = null
    }
}
