package editor

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import layouts.ImageEditorBinding

/**
 * The image editor's toolbar menu (crop to the crop window, remove the image) and the end of an
 * asynchronous crop, whose image replaces the selected one.
 */
class EditorListener(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity
) : Toolbar.OnMenuItemClickListener, CropImageView.OnCropImageCompleteListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_crop_image -> {
                if (binding.cropImageView.wholeImageRect != null) {
                    binding.cropImageView.croppedImageAsync()
                }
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
        val bitmap = if (result.isSuccessful) result.bitmap ?: result.getBitmap(activity) else null
        if (bitmap != null) {
            EditorEdits.saveBitmap(activity, bitmap)
        } else {
            activity.viewModel.throwableError.value =
                result.error ?: IllegalStateException(activity.getString(R.string.image_editor_crop_failed))
        }
    }
}
