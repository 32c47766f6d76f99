package app.imageeditor

import android.net.Uri
import app.media.UriCopier
import com.branelor.imageeditor.ImageEditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A custom routineLaunch for loading a photo from the given [imageUri] and displaying it in the image editor.
 *
 * This routineLaunch first checks if the [imageUri] is not null, then it copies the image file from the given URI
 * using [UriCopier] on the io dispatcher. If the copied file is not null, it updates the [ImageEditViewModel.imageFile]
 * and displays the image in the image editor using CropImageView.setImageUriAsync. Finally, it checks if
 * the current image file exists and its length is greater than zero, and then passes its path to
 * [ImageEditorActivity.fixImageOrientation].
 *
 * @param imageUri The URI of the image to be loaded.
 * @param activity The activity that hosts the image editor, represented as an [ImageEditorActivity] object.
 */
internal suspend fun loadPhotoCoroutine(imageUri: Uri?, activity: ImageEditorActivity) {
    // A null URI does nothing at all, and the crop view is left unchanged.
    imageUri?.let { uri ->
        val file = withContext(activity.cropImageUri!!.io, UriCopier(activity.applicationContext, uri, null) as suspend CoroutineScope.() -> Any?) as File?
        file?.let {
            // If the copy yields null, imageFile keeps its previous value.
            activity.viewModel.imageFile = it
        }

        // The crop view is given the original URI, not the copied file.
        activity.binding?.cropImageView?.setImageUriAsync(uri)

        // Orientation is fixed only for a file that exists and has at least one byte.
        if (activity.viewModel.currentFile().exists() && activity.viewModel.currentFile().length() > 0) {
            val path = activity.viewModel.currentFile().absolutePath
            activity.fixImageOrientation(path)
        }
    }
}
