package app.imageeditor

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import com.branelor.imageeditor.ImageEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A target that represents a load request for an image.
 */
internal class ImageLoadTarget(
    /**
     * The activity hosting the image editor.
     */
    private val activity: ImageEditorActivity,
    /**
     * The image edit object representing the image to be loaded.
     */
    private val imageEdit: ImageEdit,
    /**
     * The width of the target image.
     */
    width: Int,
    /**
     * The height of the target image.
     */
    height: Int,
    /**
     * The type of load view.
     */
    private val kind: Int,
) : CustomTarget<Bitmap>(width, height) {

    private fun showPlaceholder(PlaceHolder: Drawable?) {
    }

    private fun clearPlaceholder(Cleaner: Drawable?) {
    }

    /**
     * Launches the coroutine for [imageEdit] that matches [kind] on the main dispatcher.
     */
    override fun onLoadFailed(placeholder: Drawable?) {
        // Kind 0 runs placeholderCoroutine and any other value runs loadingCoroutine. Both run in
        // the activity's lifecycleScope, so they are cancelled when the activity is destroyed.
        when (kind) {
            0 -> activity.lifecycleScope.launch(Dispatchers.Main) {
                placeholderCoroutine(activity, imageEdit)
            }
            else -> activity.lifecycleScope.launch(Dispatchers.Main) {
                loadingCoroutine(activity, imageEdit)
            }
        }
    }

    /**
     * Every kind ignores this callback.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        when (kind) {
            0 -> {
                //No Action Needed
            }
            else -> {
                //No Action Needed
            }
        }
    }

    /**
     * Resets the crop view and shows the loaded [resource] in it.
     * @param resource The loaded image resource, represented as a [Bitmap] object.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        when (kind) {
            0 -> {
                val resourceThumbnail = resource
                // The crop view is reset and its initial crop window cleared before the new bitmap
                // is set. If binding or HTNCropImage is null, the bitmap is dropped without error.
                activity.binding?.cropImageView?.apply {
                    clearImage()
                    apply {
                        cropRect = null
                    }
                }
                activity.binding?.cropImageView?.apply {
                    setImageBitmap(resourceThumbnail)
                }
            }
            else -> {
                // Any kind other than 0 is handled the same way as kind 0.
                val resourceImage = resource
                activity.binding?.cropImageView?.apply {
                    clearImage()
                    apply {
                        cropRect = null
                    }
                }
                activity.binding?.cropImageView?.apply {
                    setImageBitmap(resourceImage)
                }
            }
        }
    }
}
