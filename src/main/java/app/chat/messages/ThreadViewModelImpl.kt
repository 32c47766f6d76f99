/*
 * Backs the chat thread list screen. It exposes the class name, the name to show for the user, and
 * the message count as streams, and it logs a view analytics event once on creation. A tap on a
 * thread is mapped to a ThreadUI and sent as a one-time navigation event, while marking it read
 * happens separately in the background. The new-thread button navigates through the state LiveData
 * instead. When the view model is cleared, every repository subscription is disconnected before
 * the repository scope is cancelled.
 */
package app.chat.messages

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTarget
import app.analytics.ChatAnalyticsTracker
import app.animation.core.GetRoomsUser
import app.auth.GetAuthUser
import chatmodels.ChatUI
import app.chat.list.ChatUIMapper
import app.chat.mapper.ThreadUiDataMapper
import classes.ClassSelectionViewModel
import app.documents.media.RoomsFeatureFlags
import app.logging.AppLogger
import app.media.BaseViewModel
import app.ui.colors.ColorHelper
import app.wards.GetCurrentWardUseCase
import com.branelor.chat.provider.repository.ChatRepository
import com.branelor.chat.provider.repository.remote.models.MercurySubscriptionDisconnectCommand
import com.branelor.chat.ui.models.ThreadUI
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import events.Event
import kotlinx.coroutines.flow.MutableStateFlow

class ThreadViewModelImpl(
    val repository: ChatRepository,
    val dataMapper: ThreadUiDataMapper,
    val mapper: ChatUIMapper,
    val classesRepository: ClassSelectionViewModel,
    val flagManager: RoomsFeatureFlags,
    val getRoomsUser: GetRoomsUser,
    analytics: ChatAnalyticsTracker,
    getCurrentWardUseCase: GetCurrentWardUseCase,
    getAuthUser: GetAuthUser,
) : BaseViewModel() {

    val className = classesRepository.classStateRef
        .map { it.data }
        .map { it.name }
        .asLiveData()

    /**
     * The ward's full name wins when a ward is present, otherwise the user's own name is used.
     * classStateRef is combined only so that a class change re-emits. The value stays empty until
     * a non-null auth user arrives.
     */
    val userName = combine(
        getAuthUser().filterNotNull(),
        getCurrentWardUseCase(),
        classesRepository.classStateRef
    ) { user, ward, _ ->
        if (ward != null) {
            ward.fullName
        } else {
            user.fullName
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * Starts sharing eagerly with 0, so observers see a count before the repository emits.
     */
    val rooms = repository.messageCount
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    init {
        // The class id is read once from the current value at construction. A later class change
        // is not logged again.
        val classId = classesRepository.classStateRef.value.data.id
        analytics.tracker.logEvent(
            "ViewMessagesSection",
            mapOf("ClassId" to classId, "ProductSection" to "Rooms"),
            AnalyticsTarget
        )
    }

    override fun onCleared() {
        // Unsubscribe every open channel before the repository scope goes away
        try {
            // Each open subscription gets a disconnect command with its id, and its entry is then
            // removed from the subscriptions map. Keys with no live subscription are only removed.
            repository.subscriptionIds.map { (key, id) ->
                repository.subscriptions[key]?.let { subscription ->
                    val command = Gson().toJson(MercurySubscriptionDisconnectCommand(identifier = id))
                    subscription.send(command.replace("\\\\n", ""))
                }
                repository.subscriptions.remove(key)
            }
        } catch (e: Exception) {
            // A failure is logged here, so execution still reaches the scope cancellation below.
            AppLogger.error("Error Occurred : ${e.message}")
        }
        // Cancelling must come after the sends above, since the subscriptions may depend on this
        // scope.
        repository.scope.cancel()
    }

    fun openThread(chat: ChatUI) {
        val id = chat.id
        // Marking as read runs on IO and is not awaited. The navigation event below fires straight
        // away, whether or not this call succeeds.
        viewModelScope.launch(Dispatchers.IO) { repository.markAsRead(id) }

        // Joins with the default ", " separator, so the names A and B give "A, B".
        val membersTitle = chat.names.joinToString()
        val color = ColorHelper.parseColor(chat.color)
        val safeThread = ThreadUI(
            chat.id,
            chat.participants,
            membersTitle,
            chat.title,
            chat.updatedAt,
            chat.lastMessage,
            chat.isMuted,
            chat.isUnread,
            color,
            chat.unreadCount,
            hasReadOnlyPermission = chat.isTeam
        )
        // The null second argument means no extra payload accompanies the thread.
        sendEvent(ActionMessagesFragmentToMessagesThreadFragment(safeThread, null))
    }

    /** The screen's one-time events: the thread to open. */
    val chatRedirectSharedFlow = screenEvents

    /** Where the new-message button leads: the thread screen without a thread. */
    val state = MutableLiveData<Event<NavDirections>>()

    /** A message is being forwarded: the list picks the thread it goes to. */
    val isForwarding = MutableStateFlow(false)

    /** The attachments of the message being forwarded. */
    val selectedAttachmentsLiveData = MutableLiveData<List<AttachmentUI>>()

    /** Starts a new thread. */
    fun backButton() {
        // The action navigates to the thread screen with no ThreadUI argument.
        state.value = Event(ActionOnlyNavDirections(R.id.action_messagesFragment_to_messagesThreadFragment))
    }

    /** Lists the threads again from the server. */
    fun listingAPI() {
        // Only empties the repository's thread collection. Nothing in this method requests data
        // from the server.
        repository.threads.clear()
    }
}
