package editor

import android.view.View
import com.branelor.imageeditor.ChooseInputPhotoBottomSheetDialog
import com.branelor.imageeditor.ImageEditorActivity
import photoinput.PhotoInputListener

/**
 * Buttons of the image editor, chosen by kind: 0 adds an image (the photo source sheet offers the
 * camera and the photo picker), 1 the toolbar's close button asks before discarding, 2 saves: the
 * turn or crop of the shown image is written, then the images are handed back.
 */
class EditorClickListener(private val activity: ImageEditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding ?: return
        when (kind) {
            0 -> {
                EditorEdits.commit(activity, binding)
                val editor = activity
                ChooseInputPhotoBottomSheetDialog().apply {
                    callback = PhotoInputListener { camera -> requestImage(editor, camera) }
                }.show(activity.supportFragmentManager, ChooseInputPhotoBottomSheetDialog::class.java.simpleName)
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

/**
 * Asks for one more image: the camera writes a new photo file (its intent comes back from
 * createCaptureIntent), the photo picker is launched by createCaptureIntent itself.
 */
fun requestImage(activity: ImageEditorActivity, camera: Boolean) {
    activity.viewModel.awaitingImage = true
    activity.createCaptureIntent(camera)?.let { activity.cameraLauncher.launch(it) }
}
