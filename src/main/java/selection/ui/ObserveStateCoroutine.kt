/*
 * Collects the view model's error events while the calling coroutine runs. For each unhandled
 * event whose first resource id passes isValidResId, it shows a BottomSheetTextDialog with that
 * title and message. Accepting that dialog also dismisses the selection dialog.
 */
package selection.ui

import android.os.Bundle
import com.branelor.selectionbottomdialog.BottomSheetTextDialog
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import kotlinx.coroutines.flow.collectLatest
import utils.isValidResId

class ObserveStateCoroutine(
    private val dialog: SelectionBottomSheetDialog<*>
) {
    suspend operator fun invoke() {
        dialog.viewModel.errorEvents.collectLatest { errorEvent ->
            errorEvent.getContentIfNotHandled()?.takeIf { it.first.isValidResId() }?.let {
                val fragmentManager = dialog.childFragmentManager
                val title = dialog.requireContext().getString(it.first)
                val message = dialog.requireContext().getString(it.second)
                val acceptButtonText = dialog.requireContext().getString(2132018056)
                val cancelButtonText = ""
                val acceptAction: () -> Unit = { dialog.dismiss() }
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putString("message", message)
                // Empty strings are stored as null, so the text dialog gets no cancel button text.
                bundle.putString("cancel_button", cancelButtonText.ifEmpty { null })
                bundle.putString("accept_text", acceptButtonText.ifEmpty { null })
                BottomSheetTextDialog().apply {
                    arguments = bundle
                    // BottomSheetClickListener mode 0 runs this presenter before dismissing the
                    // text dialog.
                    presenter = acceptAction
                }.show(
                    fragmentManager, "javaClass"
                )
            }
        }
    }
}
