package editor

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.imageeditor.ImageEditorActivity
import com.google.android.material.snackbar.Snackbar
import layouts.ImageEditorBinding

/**
 * Reactions of the image editor's views to its view model, chosen by kind: 0 an image could not be
 * loaded (tell the user), 1 the image list changed (thumbnails, the selected image in the crop
 * view, its alt description, the buttons; with no image, a new one is asked for), 2 the selected
 * image was removed (empty the crop view).
 */
class BindingStateHandler(
    private val binding: ImageEditorBinding,
    private val activity: ImageEditorActivity,
    val kind: Int = 0
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as Exception
                Snackbar.make(
                    binding.coordinatorContainerView,
                    error.message ?: error.javaClass.simpleName,
                    Snackbar.LENGTH_LONG
                ).show()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val images = value as List<EditorImage>
                val viewModel = activity.viewModel
                if (binding.recyclerView.layoutManager == null) {
                    binding.recyclerView.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                }
                binding.recyclerView.adapter = ThumbnailAdapter(images, viewModel.selectedPosition) { position ->
                    EditorEdits.commit(activity, binding)
                    viewModel.selectImage(position)
                }
                binding.recyclerView.visibility = if (images.size > 1 || viewModel.isMultipleLoad.get()) View.VISIBLE else View.GONE
                binding.addImages.isEnabled = images.size < activity.maxThumbnailPositions
                val selected = viewModel.selectedImage()
                binding.rotateRight.isEnabled = selected != null
                if (selected == null) {
                    viewModel.shownKey = null
                    binding.cropImageView.clearImage()
                    // With no image left to edit, the editor asks for one right away, from the
                    // camera or the gallery as the "openCamera" extra says.
                    if (!viewModel.awaitingImage) requestImage(activity, activity.openCamera)
                } else if (viewModel.shownKey != selected.key) {
                    viewModel.shownKey = selected.key
                    activity.loadImage(selected)
                }
                val alt = selected?.altDescriptionId.orEmpty()
                if (binding.inputAltDescription.text?.toString() != alt) {
                    binding.inputAltDescription.setText(alt)
                }
                binding.inputAltDescription.isEnabled = selected != null
                activity.updateSaveButtonState()
            }
            2 -> {
                if (value == true) {
                    binding.cropImageView.clearImage()
                    binding.inputAltDescription.setText("")
                }
            }
            else -> throw IllegalArgumentException("Unknown image editor binding kind $kind")
        }
    }
}
