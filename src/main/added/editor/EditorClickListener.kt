package editor

import android.view.View
import com.branelor.imageeditor.ImageEditorActivity

/**
 * Buttons of the image editor, chosen by kind: 0 the add button does what the thumbnails' add cell
 * does (the view model's selection at the next position: ImageEditorActionHandler opens the photo
 * source sheet, which offers the camera and the photo picker).
 */
class EditorClickListener(private val activity: ImageEditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.viewModel.selection.select(activity.viewModel.images().size)
            else -> throw IllegalArgumentException("Unknown image editor button kind $kind")
        }
    }
}
