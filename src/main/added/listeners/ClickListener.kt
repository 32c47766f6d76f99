package listeners

import android.view.View
import layouts.ImageEditorBinding

/**
 * Click listener chosen by kind over a target. Kind 12 (image editor, the rotate button): turns
 * the image in the crop view a quarter turn clockwise; the turn is kept when the image is saved.
 */
class ClickListener(val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 8 (the gallery's back button): closes the gallery.
            8 -> (target as android.app.Activity).finish()
            12 -> {
                val binding = target as ImageEditorBinding
                binding.cropImageView.rotateImage(90)
            }
            else -> throw IllegalArgumentException("Unknown click listener kind $kind")
        }
    }
}
