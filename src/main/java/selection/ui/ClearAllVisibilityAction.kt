/*
 * Shows the dialog's clear-all button only when selection is optional, checkboxes are off, no
 * change is pending and something is selected. In every other case it removes the button with
 * GONE.
 */
package selection.ui

import android.view.View
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import filter.FilterItem

class ClearAllVisibilityAction(
    private val selectedList: List<FilterItem>,
    private val dialog: SelectionBottomSheetDialog<*>,
) {
    operator fun invoke() {
        val viewModel = dialog.viewModel
        val isVisible =
            !viewModel.requireSelection && !viewModel.showCheckboxes && !viewModel.hasPendingChange && selectedList.isNotEmpty()

        dialog.binding.clearAllBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
