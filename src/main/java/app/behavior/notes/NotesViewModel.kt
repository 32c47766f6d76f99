/*
 * Holds the notes screen's state and handles its actions through the ChannelViewModel base. Notes
 * are loaded by handing this view model to a NoteListLoader, and replies are sent by handing it to
 * a SendNoteAction, so both read and write its repositories, use cases and view state. Two flows
 * are started eagerly at construction and keep a current value for as long as viewModelScope is
 * active.
 */
package app.behavior.notes

import androidx.lifecycle.viewModelScope
import authuser.GetAuthUserUseCase
import app.behavior.domain.FetchRewardsUseCase
import app.behavior.domain.SendNoteAsMessageUseCase
import classes.ClassSelectionViewModel
import featureflags.FeatureFlagsRemote as FeatureFlagManager
import app.documents.media.RoomsFeatureFlags
import app.media.ChannelViewModel
import app.result.ResultUtils
import app.behavior.domain.FetchStudentNotesUseCase as AppDataBridge
import app.wards.GetCurrentWardUseCase as CurrentWardUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotesViewModel(
    val classesRepository: ClassSelectionViewModel,
    val fetchRewardsUseCase: FetchRewardsUseCase,
    val fetchStudentNotesUseCase: AppDataBridge,
    val sendNoteAsMessageUseCase: SendNoteAsMessageUseCase,
    flagManager: RoomsFeatureFlags,
    getAuthUser: GetAuthUserUseCase,
    getCurrentWardUseCase: CurrentWardUseCase
) : ChannelViewModel<NotesViewState, Action>() {
    val flagManager: FeatureFlagManager = flagManager
    /**
     * Runs again whenever the auth user, the current ward or the selected class emits, but only
     * the ward's name is kept. A null ward gives an empty string, which is also the starting
     * value.
     */
    val notesState = combine(
        ResultUtils.toFlow(getAuthUser.invoke()),
        getCurrentWardUseCase.invoke(),
        classesRepository.selectedClass
    ) { _, ward, _ -> ward?.name.orEmpty() }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
    /**
     * Holds null until the auth user result first emits.
     */
    val authState = ResultUtils.toFlow(getAuthUser.invoke()).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Supplies the starting state, an empty NotesViewState.
     */
    override fun process(): NotesViewState {
        return NotesViewState()
    }

    override fun onAction(action: Action) {
        // Open works like an accordion: the note with the matching id takes the action's
        // isExpanded value, and every other note is collapsed.
        when (action) {
            is OpenNoteAction -> viewState.update { state ->
                viewState.value.copy(
                    viewStatus = ViewStatus.finished,
                    notes = state.notes.map { item ->
                        if (item.id == action.note.id) item.copy(isExpanded = action.note.isExpanded) else item.copy(isExpanded = false)
                    }
                )
            }
            is ReplyToNote -> viewModelScope.launch {
                // The action's message goes in as the thread id argument of SendNoteAction.
                SendNoteAction(this@NotesViewModel, action.note, action.message).send(this)
            }
        }
    }

    /**
     * Each call starts a new load in its own coroutine, so overlapping calls can each write the
     * state in turn.
     */
    fun loadNotes() {
        viewModelScope.launch {
            NoteListLoader(this@NotesViewModel).load(this)
        }
    }
}
