package editor

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import layouts.ImageEditorBinding

/**
 * The image editor's toolbar menu (crop to the crop window, remove the image) and the end of an
 * asynchronous crop of the crop view (croppedImageAsync), whose file replaces the selected image.
 */
class EditorListener(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity
) : Toolbar.OnMenuItemClickListener, CropImageView.OnCropImageCompleteListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_crop_image -> {
                // The crop is made here, on the main thread: the image is at most the 370dp
                // square the editor loads.
                val cropped = if (binding.cropImageView.wholeImageRect != null) binding.cropImageView.getCroppedImage() else null
                if (cropped != null) EditorEdits.saveBitmap(activity, cropped)
                true
            }
            R.id.action_delete_image -> {
                activity.viewModel.deleteSelectedImage()
                true
            }
            else -> false
        }
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        val uri = if (result.isSuccessful) result.uriContent else null
        if (uri != null) {
            activity.viewModel.replaceSelectedImage(uri)
        } else {
            activity.viewModel.throwableError.value =
                result.error ?: IllegalStateException(activity.getString(R.string.image_editor_crop_failed))
        }
    }
}
