/*
 * Applies view-model changes to the editor layout, and the integer kind decides what the argument
 * means. Kind 0 takes a flag, kind 1 an updated image list, and any other kind a crop-mode flag.
 * Arguments are cast unchecked, so each instance must be fed its kind's type.
 */
package app.imageeditor

import android.view.View
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R
import com.canhub.cropper.CropImageView
import layouts.ImageEditorBinding

class ImageEditorBindingCallback(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity,
    private val kind: Int = 0
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val allSelected = arg as Boolean
                if (allSelected) {
                    activity.updateSaveButtonState()
                } else {
                    // On false the thumbnail strip is hidden but keeps its space, since INVISIBLE
                    // rather than GONE is used, and the discard-all menu item is hidden.
                    binding.recyclerView.visibility = View.INVISIBLE
                    binding.toolbar.menu.findItem(R.id.action_discard_all_changes).isVisible = false
                }
            }
            1 -> {
                val updatedImages = arg as ArrayList<ImageEdit>?
                if (updatedImages != null) {
                    // When the crop view yields no cropped bitmap, the first image of the view
                    // model's list is selected. An empty list, or a list that is not an ArrayList,
                    // selects nothing.
                    if (binding.cropImageView.getCroppedImage(0, 0, CropImageView.RequestSizeOptions.NONE) == null) {
                        (activity.viewModel.images.value as? ArrayList<ImageEdit>)?.takeIf { it.isNotEmpty() }
                            ?.let { list ->
                                list.firstOrNull()?.let { first ->
                                    activity.viewModel.selectImage(first)
                                }
                            }
                    }
                    // A fresh adapter is built on each update, so item views are recreated from
                    // the new list rather than diffed.
                    val adapter = ImageEditAdapter(
                        updatedImages,
                        activity.viewModel,
                        activity.maxThumbnailPositions,
                        activity.altDescriptionRequired
                    )
                    binding.recyclerView.adapter = adapter
                    activity.updateSaveButtonState()
                }
            }
            else -> {
                val cropMode = arg as Boolean
                // Discard, crop and rotate are disabled while cropping, so these edits cannot
                // start in the middle of a crop session.
                binding.toolbar.menu.findItem(R.id.action_discard_all_changes)?.isEnabled = !cropMode
                binding.toolbar.menu.findItem(R.id.action_crop).isEnabled = !cropMode
                binding.toolbar.menu.findItem(R.id.action_rotate).isEnabled = !cropMode
                binding.editTextLayout.visibility = if (cropMode) View.GONE else View.VISIBLE
                binding.saveImageButton.visibility = if (cropMode) View.GONE else View.VISIBLE
                binding.btnDoneCrop.visibility = if (cropMode) View.VISIBLE else View.GONE
                binding.btnCancelCrop.visibility = if (cropMode) View.VISIBLE else View.GONE
                binding.addDescription.visibility = if (cropMode) View.GONE else View.VISIBLE

                // Entering crop mode shows the overlay with guidelines and hides the strip and
                // input controls. Leaving it shows them again and resets the aspect ratio to 1:1
                // with the lock off, so the next crop is free-form.
                if (cropMode) {
                    binding.cropImageView.apply {
                        isShowCropOverlay = true
                        guidelines = CropImageView.Guidelines.ON
                    }
                    binding.recyclerView.visibility = View.GONE
                    binding.editTextLayout.visibility = View.GONE
                    binding.saveImageButton.visibility = View.GONE
                } else {
                    binding.cropImageView.apply {
                        isShowCropOverlay = false
                        guidelines = CropImageView.Guidelines.OFF
                        setAspectRatio(1, 1)
                        setFixedAspectRatio(false)
                    }
                    if (activity.altDescriptionRequired) {
                        binding.addDescription.visibility = View.VISIBLE
                    }
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.editTextLayout.visibility = View.VISIBLE
                    binding.saveImageButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
