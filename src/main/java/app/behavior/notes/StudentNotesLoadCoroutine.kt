/*
 * Marks the notes screen as loading, starts fetching notes, then collects view model events until
 * that flow ends.
 */
package app.behavior.notes

import androidx.lifecycle.viewModelScope
import app.lambda.FlowCollectorAdapter
import com.branelor.pbis.behavior.StudentNotesFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun StudentNotesFragment.loadStudentNotes() {
    val viewModel = viewModel
    viewModel.uiState().update {
        it.copy(viewStatus = LoadingState)
    }
    // Launched in viewModelScope, so the fetch neither blocks this collection nor is cancelled
    // along with it.
    viewModel.viewModelScope.launch {
        viewModel.fetchNotes()
    }
    viewModel.events().collect(
        FlowCollectorAdapter(
            12,
            this,
        )
    )
}
