/*
 * Turns a permission string into a launch of the dialog's file picker; both kind values take the
 * same path.
 */
package app.documents

import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog

class DocumentNameCallback(
    val dialog : DocumentsBottomSheetDialog,
    val kind       : Int,
) : (String) -> Unit {

    override fun invoke(permission: String) = dialog . run {
        when (kind) {
            0 -> filePickerLauncher . launch ( permission )
            else -> filePickerLauncher . launch ( permission )
        }
        // Makes run return Unit so invoke matches (String) -> Unit.
        Unit
    }
}
