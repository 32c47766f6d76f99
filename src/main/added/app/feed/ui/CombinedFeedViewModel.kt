package app.feed.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.main.data.MainApi
import app.main.data.NotificationGroupDTO
import app.media.BaseViewModel
import app.paging.CombinedFeedPagingSource
import app.school.Section
import app.schools.model.School
import home.ArticleSelected
import com.google.gson.annotations.SerializedName
import filter.FilterItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import media.ClassworkAdapterHolder
import organization.SchoolsStore
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import school.SectionType

/** The school's combined feed (service "api_url"): its feeds, and its items newest first, of one feed or of all. */
interface CombinedFeedApi {
    @GET("api/v1/schools/{schoolId}/combined_feed/feeds")
    suspend fun getFeeds(@Path("schoolId") schoolId: Long): List<FeedSourceDTO>

    @GET("api/v1/schools/{schoolId}/combined_feed")
    suspend fun getFeedItems(@Path("schoolId") schoolId: Long, @Query("feed_id") feedId: Long?, @Query("page") page: Int): CombinedFeedPageDTO
}

class FeedSourceDTO(val id: Long = 0, val name: String? = null)

class CombinedFeedPageDTO(val items: List<CombinedFeedItemDTO>? = null, @SerializedName("total_pages") val totalPages: Int = 1)

class CombinedFeedItemDTO(
    val id: Long = 0,
    val type: String? = null,
    val title: String? = null,
    val summary: String? = null,
    val body: String? = null,
    val image: String? = null,
    val author: String? = null,
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("published_at") val publishedAt: String? = null,
    val url: String? = null,
    val photos: List<String>? = null,
    val attachments: List<FeedAttachmentDTO>? = null,
)

class FeedAttachmentDTO(val id: Long = 0, val url: String? = null, val name: String? = null)

/** Whether the app may do what [permission] names (a runtime permission). */
class AppPermissions(private val context: Context) {
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** The notification groups of the current school that the user can follow (`GET api/v1/me/subscriptions`). */
class NotificationGroupQueries(private val api: () -> MainApi, private val schools: SchoolsStore) {
    fun getNotificationGroupsFlow() = flow {
        val groups = runCatching { api().getSubscriptions().body() }.getOrNull().orEmpty()
        emit(groups.filter { it.schoolId == schools.currentSchoolId.value })
    }
}

/** A group is enabled while the user follows it. */
val NotificationGroupDTO.enabled: Boolean get() = subscribed

/**
 * The combined feed's view model: the current school with its feeds as the feed section's filters
 * ([school]), the items of the picked feed a page at a time ([feedPagingData]), the notification
 * prompt's dismissal, and the pictures ([gallery]) and articles ([events]) the list opens.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CombinedFeedViewModel(
    val api: () -> CombinedFeedApi,
    val schools: SchoolsStore,
    val permissions: AppPermissions,
    val notificationGroupQueries: NotificationGroupQueries,
) : BaseViewModel() {
    val school = MutableLiveData<School?>()
    val filterListLiveData = MutableLiveData<List<FilterItem>>()
    val selectedFilterLiveData = MutableLiveData<FilterItem?>()
    val notificationPermissionHidden = MutableStateFlow(false)
    /** Whether the feed's texts were translated (the attribution shows). */
    val actionEvents = MutableStateFlow(false)
    val gallery = ClassworkAdapterHolder()
    val events = Channel<ArticleSelected>(Channel.BUFFERED)
    val feedId = MutableStateFlow<Long?>(null)

    val feedPagingData = feedId.flatMapLatest { id ->
        Pager(PagingConfig(pageSize = 10)) { CombinedFeedPagingSource(api, schoolId(), id) }.flow
    }.cachedIn(viewModelScope)

    init {
        viewModelScope.launch {
            val id = schoolId()
            val feeds = runCatching { api().getFeeds(id) }.getOrDefault(emptyList())
                .map { Section(it.id, it.name.orEmpty(), "", emptyList(), "", SectionType.COMBINED_FEED, 0) }
            val name = schools.schools.value.firstOrNull { it.id == id }?.name.orEmpty()
            school.value = School(id, name, sections = listOf(Section(id, name, "combined_feed", feeds, "", SectionType.COMBINED_FEED, 0)))
        }
    }

    /** Shows the items of [filter]'s feed (null: of every feed). */
    fun applyFilter(filter: FilterItem?) {
        selectedFilterLiveData.value = filter
        feedId.value = filter?.id
    }

    fun schoolId(): Long = schools.currentSchoolId.value.takeIf { id -> schools.schools.value.any { it.id == id } }
        ?: schools.schools.value.firstOrNull()?.id ?: 0L
}
