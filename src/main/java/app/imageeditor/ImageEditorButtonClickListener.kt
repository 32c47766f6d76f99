/*
 * Handles three editor buttons chosen by kind. Kind 0 leaves crop mode through the view model,
 * kind 1 asks to discard via a dialog, and any other kind returns the current image list with
 * RESULT_OK and closes the editor.
 */
package app.imageeditor

import android.app.Activity
import android.content.Intent
import android.view.View
import com.branelor.imageeditor.ImageEditorActivity

class ImageEditorButtonClickListener(private val activity: ImageEditorActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.viewModel.cropMode.value = false
            }

            1 -> {
                activity.showDiscardDialog()
            }

            else -> {
                val intent = Intent()
                intent.putParcelableArrayListExtra("images", activity.viewModel.images.value?.let(::ArrayList))
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
