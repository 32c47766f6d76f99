/*
 * Dialog button handler whose kind picks the action. Kind 0 dismisses the dialog and closes the
 * editor with result code 0, which is RESULT_CANCELED. Other kinds discard changes to the image at
 * the current position, or at position 0 when none is set.
 */
package app.imageeditor

import android.content.DialogInterface
import android.content.Intent
import com.branelor.imageeditor.ImageEditorActivity

class ImageEditorDialogClickListener(
    private val activity: ImageEditorActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                di.dismiss()
                activity.setResult(0, Intent())
                activity.finish()
            }
            else -> {
                activity.viewModel.discardChanges((activity.viewModel.currentPosition.value ?: 0) as Int)
            }
        }
    }
}
