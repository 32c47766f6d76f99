package editor

import android.content.DialogInterface
import com.branelor.imageeditor.ImageEditorActivity

/** Confirm button of the image editor's discard dialog (kind 0): drops the changes and closes. */
class DiscardClickListener(private val activity: ImageEditorActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.viewModel.discard()
    }
}
