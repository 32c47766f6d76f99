package notificationcenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.MessageUI
import filters.ActivityFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import notifications.ActivityFilter as ApiActivityFilter

/**
 * The notification center's view model (its screen, announcements tab and error dialog each hold
 * one; they share [repository]). The announcements tab lists the unread announcements, and the
 * cleared (read) ones too while "show cleared" is on; opening an announcement clears it. The
 * messages tab lists the latest message of each of the user's threads the same way.
 */
class NotificationCenterViewModel(private val repository: NotificationCenterRepository) : ViewModel() {

    val activityFilter: StateFlow<ActivityFilter> = repository.activityFilter

    /** The text searched for (the error dialog's retry clears it). */
    val searchQuery = MutableStateFlow("")

    /** Swiping between the tabs stays enabled. */
    val isPagingEnabled: Flow<Boolean> = MutableStateFlow(true)

    val isLoading: StateFlow<Boolean> = repository.isLoading

    /** The announcements the tab lists: the unread ones, then the cleared ones under the Cleared filter. */
    val unreadAnnouncements: Flow<List<AnnouncementUI>> =
        combine(repository.unread, repository.cleared, repository.activityFilter) { unread, cleared, filter ->
            if (filter == ActivityFilter.Cleared) unread + cleared else unread
        }

    /** The messages tab's rows (the latest message of each thread): those with unread messages, then the read ones under the Cleared filter. */
    val threads: Flow<List<MessageUI>> =
        combine(repository.messages, repository.clearedMessages, repository.activityFilter) { unread, cleared, filter ->
            if (filter == ActivityFilter.Cleared) unread + cleared else unread
        }

    val messagesPagingData: Flow<PagingData<MessageUI>> = threads.map { PagingData.from(it) }

    /** True once a messages load failed (the tab offers the error dialog), false after one succeeds. */
    val messagesPageState: StateFlow<Boolean> = repository.messagesFailed

    /** Lists the threads about [wardId] (empty: all the wards'). */
    fun loadWardThreads(wardId: String) {
        repository.wardId = wardId
        refreshMessages()
        if (activityFilter.value == ActivityFilter.Cleared) loadClearedMessages()
    }

    /** Lists the threads again; the list changes even when this view model is gone first (a thread's sheet closed). */
    fun refreshMessages() {
        viewModelScope.launch(kotlinx.coroutines.NonCancellable) {
            repository.loadMessages(ApiActivityFilter.ACTIVITY_FILTER_UNREAD)?.let { repository.messages.value = it }
        }
    }

    fun loadClearedMessages() {
        viewModelScope.launch {
            repository.loadMessages(ApiActivityFilter.ACTIVITY_FILTER_ALL)?.let { all -> repository.clearedMessages.value = all.filter { it.isRead } }
        }
    }

    /** The message's thread opens in the sheet: its row shows it seen; [clearThread] ends it when the sheet closes. */
    fun openThread(message: MessageUI) {
        message.isSeen = true
        repository.openedThreadId.value = message.threadId
    }

    fun clearThread() {
        repository.openedThreadId.value = ""
    }

    /** The announcement last opened, and its wards' names and first ward's id. */
    val selectedAnnouncementId = MutableStateFlow("")
    var wards = ""
    var wardId = ""

    /** The rows last opened in the announcements and messages lists (-1: none yet). */
    var selectedAnnouncementPosition = -1
    var selectedMessagePosition = -1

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
        if (showCleared) {
            loadClearedAnnouncements()
            loadClearedMessages()
        }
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
