package notificationcenter

import assignmentsdata.AssignmentsGraph
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.AuthorUI
import com.branelor.notification.center.ui.models.MessageUI
import com.branelor.notification.center.ui.models.ParticipantUI
import com.branelor.notification.center.ui.models.WardUI
import filters.ActivityFilter
import kotlinx.coroutines.flow.MutableStateFlow
import notifications.ActivityFilter as ApiActivityFilter
import preferences.SharedPreferencesManager

/**
 * The notification center's state, shared by its screen, its tabs and its error dialog (each has
 * its own view model): the filter, the unread and the cleared announcements and messages, and the tab shown.
 */
class NotificationCenterRepository(private val preferences: SharedPreferencesManager) {
    val activityFilter = MutableStateFlow(ActivityFilter.All)
    val unread = MutableStateFlow<List<AnnouncementUI>>(emptyList())
    val cleared = MutableStateFlow<List<AnnouncementUI>>(emptyList())
    val isLoading = MutableStateFlow(false)
    var currentTab = 0

    /** The messages tab: the latest message of each thread with unread messages, the read ones, the ward whose threads it lists (empty: all wards'), the thread open in its sheet, and whether the last load failed. */
    val messages = MutableStateFlow<List<MessageUI>>(emptyList())
    val clearedMessages = MutableStateFlow<List<MessageUI>>(emptyList())
    var wardId = ""
    val openedThreadId = MutableStateFlow("")
    val messagesFailed = MutableStateFlow(false)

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

    /** The latest message of each of the user's threads under [filter], about [wardId]; null when the call fails. */
    suspend fun loadMessages(filter: ApiActivityFilter): List<MessageUI>? {
        isLoading.value = true
        return try {
            val response = api.getMessages(filter.name, wardId)
            if (response.isSuccessful) response.body()?.messages.orEmpty().map { it.toUi() } else null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } finally {
            isLoading.value = false
        }.also { messagesFailed.value = it == null }
    }

    /** Marks the announcement read on the server; false when the call fails. */
    suspend fun markRead(id: String): Boolean = try {
        api.markRead(id).isSuccessful
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    private fun MessageDTO.toUi() = MessageUI(
        id.orEmpty(), body = body.orEmpty(), createdAt = createdAt.orEmpty(),
        author = AuthorUI(author?.id.orEmpty(), author?.firstName.orEmpty(), author?.lastName.orEmpty()),
        wards = wards.orEmpty().map { WardUI(it.id.orEmpty(), it.firstName.orEmpty(), it.lastName.orEmpty()) },
        participants = participants.orEmpty().map { ParticipantUI(it.id.orEmpty(), "${it.firstName.orEmpty()} ${it.lastName.orEmpty()}".trim()) },
        isRead = isRead, participantsCount = participants.orEmpty().size, threadId = threadId.orEmpty(),
        className = className.orEmpty(), unreadCount = unreadCount,
    )

    private fun AnnouncementDTO.toUi() = AnnouncementUI(
        id.orEmpty(), title.orEmpty(), body.orEmpty(), createdAt.orEmpty(),
        AuthorUI(author?.id.orEmpty(), author?.firstName.orEmpty(), author?.lastName.orEmpty()),
        wards.orEmpty().map { WardUI(it.id.orEmpty(), it.firstName.orEmpty(), it.lastName.orEmpty()) },
        isRead, type = classId.orEmpty(),
    )
}
