package editor

import android.graphics.Bitmap
import android.net.Uri
import com.branelor.imageeditor.ImageEditorActivity
import layouts.ImageEditorBinding
import utils.ImageUtils
import kotlin.math.abs

/** Writes what the crop view shows back to the selected image. */
object EditorEdits {

    /**
     * If the image in the crop view was turned or its crop window moved, writes the turned and
     * cropped image to a new file and makes it the selected image. Returns whether it did.
     */
    fun commit(activity: ImageEditorActivity, binding: ImageEditorBinding): Boolean {
        val view = binding.cropImageView
        val whole = view.wholeImageRect ?: return false
        val crop = view.cropRect ?: return false
        val turned = view.rotatedDegrees % 360 != 0
        // The crop window maps back to image pixels with rounding, so a window over the whole
        // image may come back a pixel or two short.
        val cropped = abs(crop.left - whole.left) > 2 || abs(crop.top - whole.top) > 2 ||
            abs(crop.right - whole.right) > 2 || abs(crop.bottom - whole.bottom) > 2
        if (!turned && !cropped) return false
        val bitmap = view.getCroppedImage() ?: return false
        saveBitmap(activity, bitmap)
        return true
    }

    /** Writes [bitmap] as a JPEG file in the editor's cache folder and makes it the selected image. */
    fun saveBitmap(activity: ImageEditorActivity, bitmap: Bitmap) {
        val file = ImageUtils.createImageFile(activity.applicationContext, "edited" + System.nanoTime() + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.viewModel.replaceSelectedImage(Uri.fromFile(file))
    }
}
