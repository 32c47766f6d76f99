package documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import app.media.BaseViewModel
import com.branelor.core.ui.ViewState
import events.Event
import events.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The document preview's view model: the navigation steps the screen performs ([state]), the
 * loading and message states it shows ([events]), and the player's position and play state,
 * which outlive each player the screen builds and releases.
 */
class DocumentViewerViewModel : BaseViewModel() {

    private val uiEvents = MutableSharedFlow<UiEvent<NavDirections>>(extraBufferCapacity = 1)

    /** Navigation steps for the screen, each performed once. */
    val state: Flow<UiEvent<NavDirections>> = uiEvents

    private val viewState = MutableLiveData(Event(ViewState(label = 2132017684)))

    /** The screen's wait overlay and its messages. */
    val events: LiveData<Event<ViewState>> = viewState

    /** Whether the player plays as soon as it is ready (restored on each new player). */
    var refreshing: Boolean = false

    var playbackPosition: Long = 0L

    var currentItem: Int = 0

    /** Asks the screen to follow [directions]. */
    fun sendEvent(directions: NavDirections) {
        uiEvents.tryEmit(UiEvent(directions))
    }

    /** A step of a download: [message] shows once nothing loads any more ([state] 3 started, 2 done). */
    fun loadViewState(message: Int, state: Int) {
        viewState.postValue(Event(ViewState(isLoading = state == 3, label = message, isError = false)))
    }

    /** A download's outcome: [message] shows, as an error when [isError]. */
    fun showDownloadStatus(isLoading: Boolean, message: Int, isError: Boolean) {
        viewState.postValue(Event(ViewState(isLoading, message, isError)))
    }
}
