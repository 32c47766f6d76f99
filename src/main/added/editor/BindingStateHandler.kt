package editor

import app.imageeditor.ImageEdit
import app.imageeditor.ImageEditorActionHandler
import com.branelor.imageeditor.ImageEditorActivity
import com.google.android.material.snackbar.Snackbar
import layouts.ImageEditorBinding

/**
 * Reactions of the image editor's views to its view model, chosen by kind: 0 an image could not be
 * loaded (tell the user), 1 another image was selected (its description goes into the alt text
 * field, and ImageEditorActionHandler shows it in the crop view), 2 the last image was removed
 * (empty the crop view).
 */
class BindingStateHandler(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity,
    val kind: Int = 0
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as Exception
                Snackbar.make(
                    binding.coordinatorContainerView,
                    error.message ?: error.javaClass.simpleName,
                    Snackbar.LENGTH_LONG
                ).show()
            }
            1 -> {
                val selected = value as ImageEdit
                if (binding.inputAltDescription.text?.toString() != selected.imageDescription) {
                    binding.inputAltDescription.setText(selected.imageDescription)
                }
                ImageEditorActionHandler(activity, 0).invoke(selected)
            }
            2 -> {
                if (value == true) {
                    binding.cropImageView.clearImage()
                    binding.inputAltDescription.setText("")
                }
            }
            else -> throw IllegalArgumentException("Unknown image editor binding kind $kind")
        }
    }
}
