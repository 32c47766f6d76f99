package editor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that puts a loaded image into the editor's crop view, resetting any turn or crop.
 * Kind 0 loads an uploaded image from its web address, 1 a local image; both end the same way.
 */
class ImageTarget(
    private val activity: ImageEditorActivity,
    private val image: EditorImage?,
    width: Int,
    height: Int,
    val kind: Int
) : CustomTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.binding?.cropImageView?.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.viewModel.shownKey = null
        activity.viewModel.throwableError.value =
            IllegalStateException(activity.getString(R.string.image_editor_load_failed))
    }
}
