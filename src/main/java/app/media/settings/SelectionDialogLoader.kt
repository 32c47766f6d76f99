/*
 * Loads subscriptions and shows them in a selection bottom sheet, with the items marked isSelected
 * preselected, then attaches FormV2DetailsHandler to receive the choice. The list is loaded once
 * and feeds both arrays.
 */
package app.media.settings

import app.forms.details.FormV2DetailsHandler
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

class SelectionDialogLoader(private val f: NotificationsSettingsFragment) {
    suspend operator fun invoke() {
        val items = f.viewModel.loadSubscriptions().toMutableList()
        val dialog = SelectionBottomSheetDialog.show(
            f.parentFragmentManager,
            f.requireContext().getString(2132017618),
            f.viewModel.mapSubscriptions(items).toTypedArray(),
            items.filter { it.isSelected }.toTypedArray()
        )
        dialog.onItemsSelected = FormV2DetailsHandler(4, f, dialog)
    }
}
