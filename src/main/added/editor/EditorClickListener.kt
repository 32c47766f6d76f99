package editor

import android.view.View
import com.branelor.imageeditor.ImageEditorActivity

/**
 * Buttons of the image editor, chosen by kind: 0 adds an image (camera or photo picker, as the
 * "openCamera" extra says), 1 the toolbar's close button asks before discarding, 2 saves: the
 * turn or crop of the shown image is written, then the images are handed back.
 */
class EditorClickListener(private val activity: ImageEditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding ?: return
        when (kind) {
            0 -> {
                EditorEdits.commit(activity, binding)
                activity.createCaptureIntent(activity.openCamera)?.let { activity.cameraLauncher.launch(it) }
            }
            1 -> activity.showDiscardDialog()
            2 -> {
                EditorEdits.commit(activity, binding)
                activity.viewModel.saveImages()
            }
            else -> throw IllegalArgumentException("Unknown image editor button kind $kind")
        }
    }
}
