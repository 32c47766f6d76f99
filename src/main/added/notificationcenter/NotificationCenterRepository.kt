package notificationcenter

import assignmentsdata.AssignmentsGraph
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.AuthorUI
import com.branelor.notification.center.ui.models.WardUI
import filters.ActivityFilter
import kotlinx.coroutines.flow.MutableStateFlow
import notifications.ActivityFilter as ApiActivityFilter
import preferences.SharedPreferencesManager

/**
 * The notification center's state, shared by its screen, its tabs and its error dialog (each has
 * its own view model): the filter, the unread and the cleared announcements, and the tab shown.
 */
class NotificationCenterRepository(private val preferences: SharedPreferencesManager) {
    val activityFilter = MutableStateFlow(ActivityFilter.All)
    val unread = MutableStateFlow<List<AnnouncementUI>>(emptyList())
    val cleared = MutableStateFlow<List<AnnouncementUI>>(emptyList())
    val isLoading = MutableStateFlow(false)
    var currentTab = 0

    private val api by lazy { AssignmentsGraph.create(preferences, NotificationCenterApi::class.java, "api_url", "auth_url") }

    /** The announcements under [filter]; null when the call fails. */
    suspend fun load(filter: ApiActivityFilter): List<AnnouncementUI>? {
        isLoading.value = true
        return try {
            val response = api.getAnnouncements(filter.name)
            if (response.isSuccessful) response.body()?.announcements.orEmpty().map { it.toUi() } else null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } finally {
            isLoading.value = false
        }
    }

    /** Marks the announcement read on the server; false when the call fails. */
    suspend fun markRead(id: String): Boolean = try {
        api.markRead(id).isSuccessful
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    private fun AnnouncementDTO.toUi() = AnnouncementUI(
        id.orEmpty(), title.orEmpty(), body.orEmpty(), createdAt.orEmpty(),
        AuthorUI(author?.id.orEmpty(), author?.firstName.orEmpty(), author?.lastName.orEmpty()),
        wards.orEmpty().map { WardUI(it.id.orEmpty(), it.firstName.orEmpty(), it.lastName.orEmpty()) },
        isRead, type = classId.orEmpty(),
    )
}
