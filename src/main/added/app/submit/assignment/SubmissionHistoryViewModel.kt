package app.submit.assignment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.media.BaseViewModel
import assignmentsdata.AssignmentsRepository
import com.branelor.submit.assignment.SubmissionUI
import history.SubmissionHistoryUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The history of the submission handed in the arguments ("submission", "maxPoints"): its entries,
 * oldest first, and when the assignment was last edited, from the assignments service.
 */
class SubmissionHistoryViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: AssignmentsRepository,
) : BaseViewModel() {
    val submission: StateFlow<SubmissionUI?> = MutableStateFlow(savedStateHandle.get<SubmissionUI>("submission"))
    val maxPoints: StateFlow<String?> = MutableStateFlow(savedStateHandle.get<String>("maxPoints"))
    private val _lastEditedAt = MutableStateFlow<String?>(null)
    val lastEditedAt: StateFlow<String?> = _lastEditedAt
    private val _state = MutableStateFlow<List<SubmissionHistoryUI>>(emptyList())
    val state: StateFlow<List<SubmissionHistoryUI>> = _state
    val historyItems: StateFlow<List<SubmissionHistoryUI>> = _state

    init {
        val current = submission.value
        if (current != null && current.id.isNotEmpty()) {
            viewModelScope.launch {
                repository.getSubmissionHistory(current.id)?.let { (editedAt, items) ->
                    // The edit time is set first: the rows compare the turn-in time with it.
                    _lastEditedAt.value = editedAt
                    _state.value = items
                }
            }
        }
    }
}
