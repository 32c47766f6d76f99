package notificationcenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.branelor.notification.center.ui.models.AnnouncementUI
import filters.ActivityFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import notifications.ActivityFilter as ApiActivityFilter

/**
 * The notification center's view model (its screen, announcements tab and error dialog each hold
 * one; they share [repository]). The announcements tab lists the unread announcements, and the
 * cleared (read) ones too while "show cleared" is on; opening an announcement clears it.
 */
class NotificationCenterViewModel(private val repository: NotificationCenterRepository) : ViewModel() {

    val activityFilter: StateFlow<ActivityFilter> = repository.activityFilter

    /** Swiping between the tabs stays enabled. */
    val isPagingEnabled: Flow<Boolean> = MutableStateFlow(true)

    val isLoading: StateFlow<Boolean> = repository.isLoading

    /** The announcements the tab lists: the unread ones, then the cleared ones under the Cleared filter. */
    val unreadAnnouncements: Flow<List<AnnouncementUI>> =
        combine(repository.unread, repository.cleared, repository.activityFilter) { unread, cleared, filter ->
            if (filter == ActivityFilter.Cleared) unread + cleared else unread
        }

    /** The announcement last opened, and its wards' names and first ward's id. */
    val selectedAnnouncementId = MutableStateFlow("")
    var wards = ""
    var wardId = ""

    var currentTab: Int
        get() = repository.currentTab
        set(value) {
            repository.currentTab = value
        }

    fun initialize() {
        refreshAnnouncements()
        if (activityFilter.value == ActivityFilter.Cleared) loadClearedAnnouncements()
    }

    fun setShowCleared(showCleared: Boolean) {
        val filter = if (showCleared) ActivityFilter.Cleared else ActivityFilter.All
        if (repository.activityFilter.value == filter) return
        repository.activityFilter.value = filter
        if (showCleared) loadClearedAnnouncements()
    }

    fun refreshAnnouncements() {
        viewModelScope.launch {
            repository.load(ApiActivityFilter.ACTIVITY_FILTER_UNREAD)?.let { repository.unread.value = it }
        }
    }

    fun loadClearedAnnouncements() {
        viewModelScope.launch {
            repository.load(ApiActivityFilter.ACTIVITY_FILTER_ALL)?.let { all -> repository.cleared.value = all.filter { it.isRead } }
        }
    }

    /** Keeps the announcement as the selected one and clears it (marks it read), then reloads both lists. */
    fun openAnnouncement(announcement: AnnouncementUI) {
        selectedAnnouncementId.value = announcement.id
        wards = announcement.wards.joinToString(", ")
        wardId = announcement.wards.firstOrNull()?.id.orEmpty()
        viewModelScope.launch {
            if (repository.markRead(announcement.id)) {
                announcement.isSeen = true
                refreshAnnouncements()
                loadClearedAnnouncements()
            }
        }
    }
}
