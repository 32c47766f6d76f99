package listeners

import android.view.View
import layouts.ImageEditorBinding

/**
 * Click listener chosen by kind over a target. Image editor: kind 12 (the rotate button) turns the
 * image in the crop view a quarter turn clockwise and kind 13 (the crop mode's done button) keeps
 * the crop window; both then write the crop view's image out (croppedImageAsync), and
 * ImageEditorMenuListener.onCropImageComplete makes the written file the selected image.
 */
class ClickListener(val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 8 (the gallery's back button): closes the gallery.
            8 -> (target as android.app.Activity).finish()
            12 -> {
                val binding = target as ImageEditorBinding
                binding.cropImageView.rotateImage(90)
                binding.cropImageView.croppedImageAsync()
            }
            13 -> {
                val binding = target as ImageEditorBinding
                binding.cropImageView.croppedImageAsync()
            }
            else -> throw IllegalArgumentException("Unknown click listener kind $kind")
        }
    }
}
