/*
 * Sends the chosen class and section items through updateSubscriptions and applies the result to
 * the selection bottom sheet. Success dismisses the sheet and may show a snackbar. Failure keeps
 * the sheet open and resets its submit button with the update label and the returned error.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import kotlin.jvm.internal.Ref
import numbers.isPositive
import app.media.showSnackbar
import com.branelor.app.R as AppRes

suspend fun MainActivity.showSelectionDialog(
    classes: List<SelectionItem>,
    sections: List<SelectionItem>,
    shouldClassesUpdate: Ref.BooleanRef,
    selectionBottomSheetDialog: SelectionBottomSheetDialog<*>,
) {
    // Results other than SelectionSuccess and SelectionFailure are ignored, and the sheet stays as
    // it is.
    mainViewModel
        .updateSubscriptions(classes, sections, shouldClassesUpdate.element)
        .let { mainViewModelSubscriptionUpdateResult ->
            when (mainViewModelSubscriptionUpdateResult) {
                is SelectionSuccess -> {
                    // Success data is a message resource id: a positive id shows a snackbar after
                    // dismissal, and 0 dismisses silently.
                    val messageRes = (mainViewModelSubscriptionUpdateResult.data as Number).toInt()
                    selectionBottomSheetDialog.dismiss()

                    if (messageRes.isPositive()) {
                        binding.root.showSnackbar(messageRes)
                    }
                }

                is SelectionFailure -> {
                    val abstractToastMessage = getString(AppRes.string.update)
                    selectionBottomSheetDialog.resetSubmitButton(
                        abstractToastMessage,
                        mainViewModelSubscriptionUpdateResult.error as Int?,
                    )
                }
            }
        }
}
