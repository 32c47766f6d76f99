package app.stream

import androidx.lifecycle.MutableLiveData
import classes.ClassSelectionViewModel
import com.branelor.rooms.streams.ui.StreamsFragment
import databinding.EventItemBinding
import guardian.GuardianWard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import stream.StreamEvent
import ui.UiText
import kotlin.coroutines.Continuation

/** The selected class as the stream's view model reads it. */
val ClassSelectionViewModel.classesState: StateFlow<UiText<StreamEvent>> get() = classState

/** A new selected class may change the school's subscriptions: the stream checks them again. */
val ClassSelectionViewModel.subscriptionsState: Flow<UiText<StreamEvent>> get() = classState

/** The ward whose stream shows, and whether a class is selected for it. */
class StreamWard(val ward: GuardianWard?, private val classSelected: Boolean) {
    /** A sports team's ward has no work to turn in. */
    fun isTeamWard(): Boolean = false

    /** A class is selected: an empty stream means it has no posts yet. */
    fun isReady(): Boolean = classSelected
}

/** The stream's ward: [wardTypeFlow] and [state] hold the same [StreamWard]. */
class StreamWardState(ward: Flow<GuardianWard?>, classState: StateFlow<UiText<StreamEvent>>, scope: CoroutineScope) {
    val state: StateFlow<StreamWard?> = combine(ward, classState) { w, c -> StreamWard(w, c.data.id.isNotEmpty()) }
        .stateIn(scope, SharingStarted.Eagerly, StreamWard(null, classState.value.data.id.isNotEmpty()))
    val wardTypeFlow: StateFlow<StreamWard?> get() = state
}

/** Keeps the stream's first visible position in [position]. */
class StreamScrollState(private val position: MutableLiveData<Int>) {
    fun savePosition(first: Int) {
        position.value = first
    }
}

/** The block the stream screen launches for its notification prompt and download states. */
class PermissionSetupCollector(
    private val binding: EventItemBinding,
    private val fragment: StreamsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectPermissionSetup(binding, fragment)
}

/** The block that keeps the stream's translation tag in step with the app's language. */
class LifecycleCollector(
    private val binding: EventItemBinding,
    private val fragment: StreamsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectLifecycle(binding, fragment)
}

/** The block that translates [post] (or shows its original again) for the stream's card. */
class TranslatePostJob(
    private val viewModel: StreamsViewModel,
    private val post: posts.BasePost,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = translatePostJob(viewModel, post).invoke(scope)
}
