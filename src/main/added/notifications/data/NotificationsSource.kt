package notifications.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.branelor.support.FindChatThreadUseCase
import app.notifications.model.Notification
import com.google.gson.annotations.SerializedName
import common.GetCurrentLocaleUseCase
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The notifications service (base URL "api_url"). */
interface NotificationsApi {
    /** [limit] of a school's notifications from [offset], newest first, in [locale] where translated. */
    @GET("api/v1/schools/{schoolId}/notifications")
    suspend fun getNotifications(
        @Path("schoolId") schoolId: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("locale") locale: String,
    ): NotificationsPage
}

/** One page of notifications; [nextOffset] is null on the last. */
class NotificationsPage(@SerializedName("data") val data: List<Notification>? = null, @SerializedName("next_offset") val nextOffset: Int? = null)

/** Pages the current school's notifications (keyed by offset) in the app's language. */
class NotificationsSource(
    private val repository: FindChatThreadUseCase,
    private val locale: GetCurrentLocaleUseCase,
) : PagingSource<Int, Notification>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Notification> = try {
        val page = repository.notifications(params.key ?: 0, params.loadSize, locale().code)
        LoadResult.Page(page.data.orEmpty(), null, page.nextOffset)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<Int, Notification>): Int? = null
}

/** The combined feed's pages of feed [feedId] (all when null). */
@Suppress("FunctionName")
fun NotificationsSource(feed: app.branelor.support.GetSchoolBrandingUseCase, feedId: Long?) = feed.feedSource(feedId)
