/*
 * Takes activity results for the editor and loads the image into the crop view. Kind 0 handles a
 * camera or picker result, and other kinds handle a picked URI. When the crop view finishes,
 * onSetImageUriComplete appends a new ImageEdit built from the photo file to the view model's list
 * and selects it.
 */
package app.imageeditor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.branelor.imageeditor.ImageEditorActivity
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.launch

class ImageEditorResultListener(
    private val activity: ImageEditorActivity,
    private val kind: Int
) : ActivityResultCallback<Any?>, CropImageView.OnSetImageUriCompleteListener {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val pickerResult = result as ActivityResult
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; other codes do nothing.
                when (pickerResult.resultCode) {
                    -1 -> {
                        pickerResult.data?.let { data ->
                            val uri = if (data.data != null && data.action != MediaStore.ACTION_IMAGE_CAPTURE) {
                                data.data
                            } else {
                                activity.fixImageOrientation(activity.viewModel.photoFile().absolutePath)
                                FileProvider.getUriForFile(
                                    activity, activity.authority, activity.viewModel.photoFile()
                                )
                            }
                            activity.lifecycleScope.launch(
                                block = { setCropImageCoroutine(uri, activity) }
                            )
                        } ?: run {
                            // With no intent at all, the photo file is loaded into the crop view
                            // by its file URI.
                            activity.binding?.cropImageView?.setImageUriAsync(
                                Uri.fromFile(activity.viewModel.photoFile())
                            )
                        }
                        if (activity.viewModel.photoFile().exists() && activity.viewModel.photoFile().length() > 0) {
                            activity.fixImageOrientation(activity.viewModel.photoFile().absolutePath)
                        }
                    }
                    0 -> {
                        // Cancelling closes the editor only when no images exist yet.
                        if ((activity.viewModel.images.value as? List<*>).isNullOrEmpty()) {
                            activity.setResult(Activity.RESULT_CANCELED, Intent())
                            activity.finish()
                        }
                    }
                }
            }
            else -> {
                val selectedUri = result as Uri?
                activity.lifecycleScope.launch(
                    block = { loadPhotoCoroutine(selectedUri, activity) }
                )
            }
        }
    }

    override fun onSetImageUriComplete(cropImageView: CropImageView, sourceUri: Uri, e: Exception?) {
        activity.viewModel.cropMode.value = false
        if (e != null) return
        val image = ImageEdit(
            sourceUri,
            "",
            false,
            0,
            activity.viewModel.photoFile()
        ).apply {
            // Position is the list size before appending: with two images the new one gets 2, the
            // list grows to three, and newImagePosition becomes 3 - 1 = 2. If imageList is not an
            // ArrayList, nothing is added, position is 0 and newImagePosition is null.
            val data = activity.viewModel.imageList.value as? ArrayList<ImageEdit>
            position = data?.size ?: 0
            data?.add(this)
        }
        activity.viewModel.newImagePosition.setValue((activity.viewModel.imageList.value as? ArrayList<ImageEdit>)?.size?.minus(1))
        activity.viewModel.selectImage(image)
        activity.updateSaveButtonState()
    }
}
