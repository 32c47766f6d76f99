package editor

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.branelor.imageeditor.ImageEditorActivity
import com.canhub.cropper.CropImageView
import utils.ImageUtils

/**
 * Results reaching the image editor, chosen by kind: 0 the camera returned (the captured photo,
 * turned upright, is added), 1 the photo picker returned a Uri or null (the picked image is copied
 * into a local file and added), 2 the crop view finished loading an image (a failure is reported).
 * With nothing added and no image yet, the editor closes without a result.
 */
class EditorCallback(private val activity: ImageEditorActivity, val kind: Int) :
    ActivityResultCallback<Any?>, CropImageView.OnSetImageUriCompleteListener {

    override fun onActivityResult(result: Any?) {
        val viewModel = activity.viewModel
        viewModel.awaitingImage = false
        when (kind) {
            0 -> {
                val activityResult = result as ActivityResult
                val photo = if (activityResult.resultCode == Activity.RESULT_OK) viewModel.photoFile() else null
                if (photo != null && photo.exists() && photo.length() > 0) {
                    activity.fixImageOrientation(photo.absolutePath)
                    viewModel.addImage(EditorImage(Uri.fromFile(photo)))
                } else {
                    closeIfEmpty()
                }
            }
            1 -> {
                val picked = result as Uri?
                if (picked == null) {
                    closeIfEmpty()
                    return
                }
                try {
                    val file = ImageUtils.createImageFile(activity.applicationContext, "picked" + System.nanoTime() + ".jpg")
                    val input = activity.contentResolver.openInputStream(picked)
                        ?: throw IllegalStateException("Cannot read $picked")
                    input.use { source -> file.outputStream().use { source.copyTo(it) } }
                    activity.fixImageOrientation(file.absolutePath)
                    viewModel.addImage(EditorImage(Uri.fromFile(file)))
                } catch (e: Exception) {
                    viewModel.throwableError.value = e
                }
            }
            else -> throw IllegalArgumentException("Unknown image editor result kind $kind")
        }
    }

    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        if (error != null) {
            activity.viewModel.expectionError.value = error
        }
    }

    private fun closeIfEmpty() {
        if (activity.viewModel.images().isEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
