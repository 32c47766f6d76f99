/*
 * Click handler for the selection dialog's buttons. Mode 0 empties the selection, and any other
 * mode submits it. When a selection is required and none exists, an error pair is emitted instead
 * of submitting.
 */
package selection.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import ui.UiText
import kotlinx.coroutines.launch

class SelectionClickListener(
    private val dialog: SelectionBottomSheetDialog<*>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Clears a copy of the selection and writes the new list back
                val state = dialog.viewModel.selectedItemsState
                val value = state.value.toMutableList()
                // StateFlow compares values by equality, so clearing an already empty selection
                // emits nothing.
                value.clear()
                state.value = value
            }
            else -> {
                val viewModel = dialog.viewModel
                val state = viewModel.selectedItemsState
                if (viewModel.requireSelection && state.value.isEmpty()) {
                    viewModel.viewModelScope.launch {
                        // ObserveStateCoroutine collects errorState and shows this pair in a text
                        // dialog.
                        viewModel.errorState.emit(UiText(2132018057 to 2132018276))
                    }
                } else {
                    viewModel._submitEvent.value = state.value
                    // Once this is true, toggleItem returns early, which freezes the selection
                    // after a required submit.
                    viewModel.lastRequireSelection = viewModel.requireSelection
                }
            }
        }
    }
}
