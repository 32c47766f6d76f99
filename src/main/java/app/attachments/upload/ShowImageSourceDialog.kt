/*
 * Shows a permission confirmation dialog in the sheet's child fragment manager, with a
 * PermissionAction carrying the given callback as its action. The positive text depends on whether
 * the view model allows uploads, and multiple becomes showPicker, so true skips the picker and
 * answers with an empty list.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog
import dialogs.showConfirmationDialog

class ShowImageSourceDialog(
    private val dialog: AttachmentsBottomSheetDialog,
    private val callback: (Any?) -> Unit,
    private val multiple: Boolean,
) {

    suspend fun show() {
        val bool = dialog.viewModel.isUploadAllowed()
        showConfirmationDialog(
            childFragmentManager = dialog.childFragmentManager,
            message = dialog.requireActivity().getString(R.string.permission_required),
            positiveMessage = dialog.requireActivity().getString(if (bool) R.string.allow_student_notes else R.string.allow_new_tab),
            positive = R.string.settings,
            negative = R.string.ok,
            action = PermissionAction(
                dialog = dialog,
                callback = callback,
                showPicker = multiple,
            )
        )
    }
}
