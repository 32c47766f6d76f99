package app.imageeditor

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import ag.b_2
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import app.layouts.LayoutBinder
import kotlinx.coroutines.launch

class ImageEditorMenuListener(
    private val binding: LayoutBinder,
    private val activity: ImageEditorActivity
) : Toolbar.OnMenuItemClickListener, CropImageView.OnCropImageCompleteListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_discard_all_changes -> {
                b_2(activity).apply {
                    c(activity.resources.getString(R.string.discard_settings_alert_title))
                    a.f = activity.resources.getString(R.string.discard_settings_alert_message)
                    a(DialogActionListener(1))
                    b(ImageEditorDialogClickListener(activity, 1))
                }.create().show()
            }
            R.id.action_crop -> {
                if (!binding.cropImageView.c0) {
                    activity.viewModel.cropMode.k(true)
                }
            }
            R.id.action_rotate -> {
                // Rotate stays disabled until onCropImageComplete re-enables it, so further taps
                // cannot start another rotation while the async crop runs.
                binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled = false
                binding.cropImageView.apply {
                    rotateImage(-90)
                    croppedImageAsync()
                }
            }
        }
        // true is returned for every item, including unhandled ids, so the click is always
        // consumed.
        return true
    }

    /**
     * Images with a local file take the result's URI, and the others have the bitmap saved on the
     * IO dispatcher. The ratio reset, leaving crop mode and re-enabling rotate happen even when no
     * bitmap came back.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (result.bitmap != null) {
            val image = activity.viewModel.selectedImage.value as? ImageEdit
            if (image?.imageFile != null) {
                (activity.viewModel.selectedImage.value as? ImageEdit)?.imageFile?.let { file ->
                    activity.viewModel.photo = file
                }
                result.uriContent?.let { activity.viewModel.updateCroppedImage(it) }
            } else {
                activity.lifecycleScope.launch(
                    activity.dispatchers.io,
                    block = SaveBitmapCoroutine(activity, result, null)
                )
            }
        }
        binding.cropImageView.apply {
            I!!.apply {
                aspectRatioX = 1
                aspectRatioY = 1
            }
            setFixedAspectRatio(false)
        }
        activity.viewModel.cropMode.k(false)
        binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled = true
    }
}
