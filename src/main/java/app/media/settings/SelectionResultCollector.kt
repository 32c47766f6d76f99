/*
 * Syncs the chosen items through the view model and reports the outcome. A failure closes the
 * dialog and may show a snackbar on the fragment. A success shows a snackbar inside the dialog and
 * relabels its submit button.
 */
package app.media.settings

import androidx.constraintlayout.widget.ConstraintLayout
import app.media.ViewUtils
import numbers.IntUtils
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

class SelectionResultCollector(private val f: NotificationsSettingsFragment, private val timezones: List<SelectionItem>,
                               private val selected: List<SelectionItem>,
                               private val dialog: SelectionBottomSheetDialog<*>
                               ) {

    suspend operator fun invoke() {
        val result = f.viewModel.syncSubscriptions(timezones, selected)
        if (result is Resource.FailureResult) {
            val messageRes = (result.value as Number).toInt()
            dialog.dismiss()
            // The snackbar appears only when hasValue accepts the message id and the fragment's
            // binding still exists.
            if (IntUtils.hasValue(messageRes)) {
                (f.binding?.root as ConstraintLayout?)?.let { ViewUtils.showSnackbar(it, messageRes) }
            }
        }
        val success = result is Resource.SuccessResult
        when {
            success -> {
                val message = (result as Resource.SuccessResult).value as Int?
                dialog.view?.let { ViewUtils.showSnackbar(it, IntUtils.orZero(message), true) }
                val doneText = f.getString(2132018056)
                dialog.updateSubmitButton(doneText, null)
            }

        }

    }
}
