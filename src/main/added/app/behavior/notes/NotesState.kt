package app.behavior.notes

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.media.showSnackbar
import classes.ClassSelectionViewModel
import com.branelor.chat.ui.models.ThreadUI
import events.Event
import featureflags.FeatureFlagsRemote
import guardian.GuardianWard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import text.UiText as TextRes
import ui.UiText

/** Where a behaviour list is: not asked for yet, loading, or loaded (the student's loader names it [Done], the notes' [finished]). */
enum class ViewStatus {
    IdleState, Loading, Done;

    companion object {
        val finished = Done
    }
}

val LoadingState = ViewStatus.Loading

typealias NotesViewState = ViewState

/** What the behaviour screens ask of [NotesViewModel]. */
interface NoteAction
typealias Action = NoteAction

/** A message for the screen's snackbar. */
data class SnackbarMessage(@StringRes val text: Int)

/** Open the messages thread that a note was sent into. */
data class MessagesThreadFragmentModel(val thread: ThreadUI)

/** The behaviour state, under the names the screens and loaders read it by. */
val NotesViewModel.viewState: MutableStateFlow<ViewState> get() = inputState
fun NotesViewModel.stateFlow(): MutableStateFlow<ViewState> = inputState
fun NotesViewModel.uiState(): MutableStateFlow<ViewState> = inputState

/** The one-time events (errors, the thread to open). */
val NotesViewModel.events: MutableSharedFlow<Any> get() = outputQueue

/** The state; the student's points and history load when it is first collected. */
fun NotesViewModel.events(): Flow<ViewState> =
    outputState.onStart { if (viewState.value.student == null) ViewStateLoader(this@events) }

fun NotesViewModel.eventFlow(): Flow<ViewState> = events()

suspend fun NotesViewModel.postEvent(event: Any) = outputQueue.emit(Event(event))

suspend fun NotesViewModel.fetchNotes() = NoteListLoader(this).load(viewModelScope)

/** The view model reads the reply's typed text under this name; it is sent with the note. */
val ReplyToNote.threadId: String? get() = message

val FeatureFlagsRemote.roomsBehaviorReplyNotes: Boolean get() = isRoomsBehaviorReplyNotesEnabled

val ClassSelectionViewModel.selectedClass get() = classState
val ClassSelectionViewModel.currentStudent: StateFlow<UiText<GuardianWard>> get() = CurrentStudent.state

/** The student whose behaviour shows: the current ward, followed by the object graph. */
object CurrentStudent {
    val state = MutableStateFlow(UiText(GuardianWard("", "")))
    private var following = false

    fun follow(wards: Flow<GuardianWard?>, scope: CoroutineScope) {
        if (following) return
        following = true
        scope.launch { wards.collect { ward -> if (ward != null) state.value = UiText(ward) } }
    }
}

/**
 * Shows a one-time event of the behaviour screens: an error in a snackbar, or the thread a note went to. A tab's
 * snackbar shows on the behaviour screen's root, as BehaviorFragment's SnackbarCollector does: a tab's own view
 * may not be in the window yet (the pager adds it later), and a lone NestedScrollView can't hold the snackbar.
 */
internal fun Fragment.showBehaviorEvent(value: Any?) {
    val view: View = (parentFragment as? com.branelor.pbis.behavior.BehaviorFragment)?.view ?: view ?: return
    when (val content = (value as? Event<*>)?.getContentIfNotHandled()) {
        is TextRes -> view.showSnackbar(content.id, true)
        is SnackbarMessage -> view.showSnackbar(content.text, true)
        is MessagesThreadFragmentModel -> findNavController().navigate(ActionBehaviorFragmentToMessagesThreadFragment(content.thread))
    }
}

class StudentOverviewCollector(private val fragment: Fragment, private val completion: Any?) : suspend (Any) -> Unit {
    override suspend fun invoke(value: Any) = fragment.showBehaviorEvent(value)
}

class StudentNotesCollector(private val fragment: Fragment, private val completion: Any?) : suspend (Any) -> Unit {
    override suspend fun invoke(value: Any) = fragment.showBehaviorEvent(value)
}

class ActivityLogStateCollector(private val fragment: Fragment, private val completion: Any?) : suspend (Any) -> Unit {
    override suspend fun invoke(value: Any) = fragment.showBehaviorEvent(value)
}

class BehaviorStateCollector(private val fragment: Fragment, private val completion: Any?) : suspend (Any) -> Unit {
    override suspend fun invoke(value: Any) = fragment.showBehaviorEvent(value)
}

/** Puts the number of notes on the Notes tab's badge (staff see that tab second). */
class NotesCountCollector(private val binding: tabs.PagerTabsBinding, private val completion: Any?) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        val tab = (binding.tabLayout as com.google.android.material.tabs.TabLayout).getTabAt(1) ?: return
        if (count > 0) tab.orCreateBadge.number = count else tab.removeBadge()
    }
}

/** The overview's work: its state shows while its view is resumed. */
class StudentOverviewRefreshCoroutine(
    private val fragment: com.branelor.pbis.behavior.StudentOverviewFragment,
    private val binding: overview.LayoutBinder,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.refreshStudentOverview(binding)
    }
}

/** The notes tab's work while started: loads the notes and shows the state. */
class StudentNotesLoadCoroutine(
    private val fragment: com.branelor.pbis.behavior.StudentNotesFragment,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.loadStudentNotes()
}

/** A row of the behaviour history. */
class HistoryViewHolder(val binding: app.item.binding.ListviewItemBehaviorLogHistoryBinding) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

/** A reward of the catalogue. */
class RewardsViewHolder(val binding: app.item.binding.ListviewItemBehaviorRewardSelectionBinding) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)
