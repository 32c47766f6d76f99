/*
 * Handles the editor toolbar and the crop view's asynchronous crop result. Discard-all opens a
 * warning dialog whose confirm button discards through the view model, and crop enters crop mode.
 * Rotate turns the image and requests an async crop, whose completion lands in
 * onCropImageComplete. That callback stores the result, leaves crop mode and re-enables rotate,
 * which pairs with rotate being disabled while the crop runs.
 */
package app.imageeditor

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import layouts.ImageEditorBinding
import dialogs.WarningDialogBuilder
import kotlinx.coroutines.launch

class ImageEditorMenuListener(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity
) : Toolbar.OnMenuItemClickListener, CropImageView.OnCropImageCompleteListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_discard_all_changes -> {
                WarningDialogBuilder(activity).apply {
                    withTitle(activity.resources.getString(R.string.discard_settings_alert_title))
                    params.message = activity.resources.getString(R.string.discard_settings_alert_message)
                    withCancelAction(DialogActionListener(1))
                    withConfirmAction(ImageEditorDialogClickListener(activity, 1))
                }.create().show()
            }
            R.id.action_crop -> {
                // Crop mode is set only while the overlay is hidden, so repeated taps during a
                // crop do nothing.
                if (!binding.cropImageView.isShowCropOverlay) {
                    activity.viewModel.cropMode.value = true
                }
            }
            R.id.action_rotate -> {
                binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled = false
                binding.cropImageView.apply {
                    rotateImage(-90)
                    croppedImageAsync()
                }
            }
        }
        return true
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // A null bitmap skips saving, but the view is still reset and rotate re-enabled below.
        if (result.bitmap != null) {
            val image = activity.viewModel.selectedImage.value as? ImageEdit
            // An image with a local file reuses that file as the photo and takes the crop's
            // content URI. Other images are saved by a coroutine launched with the context from
            // cropImageUri.
            if (image?.imageFile != null) {
                (activity.viewModel.selectedImage.value as? ImageEdit)?.imageFile?.let { file ->
                    activity.viewModel.setPhoto(file)
                }
                result.uriContent?.let { activity.viewModel.updateCroppedImage(it) }
            } else {
                activity.lifecycleScope.launch(
                    activity.cropImageUri!!.io,
                    block = { saveBitmapCoroutine(this, activity, result) }
                )
            }
        }
        binding.cropImageView.apply {
            setAspectRatio(1, 1)
            setFixedAspectRatio(false)
        }
        activity.viewModel.cropMode.value = false
        binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled = true
    }
}
