package app.imageeditor

import android.net.Uri
import app.media.UriCopier
import com.branelor.imageeditor.ImageEditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A function that sets the cropped image to the `CropImageView` in the activity's binding
 * @param imageUri The URI of the cropped image to be set to the `CropImageView`.
 * @param activity The [ImageEditorActivity] instance that contains the `CropImageView`.
 */
internal suspend fun setCropImageCoroutine(
    imageUri: Uri?,
    activity: ImageEditorActivity
) {
    // The file is copied only when a URI is given. A failed copy leaves the previous imageFile in
    // place.
    imageUri?.let { uri ->
        val file = withContext(activity.cropImageUri!!.io, UriCopier(activity.applicationContext, uri, null) as suspend CoroutineScope.() -> Any?) as File?
        file?.let {
            activity.viewModel.imageFile = it
        }
    }
    // Unlike loadPhotoCoroutine, this runs even for a null URI, and then passes null to the crop
    // view.
    activity.binding?.cropImageView?.setImageUriAsync(imageUri)
}
