package app.imageeditor

import android.net.Uri
import com.branelor.imageeditor.ImageEditorActivity

/**
 * A custom routineLaunch used by [ImageEditorActivity] to reload the image that has been
 * modified in the image editor UI.
 *
 * @param activity The activity hosting the image editor.
 */
internal fun reloadPhotoCoroutine(activity: ImageEditorActivity) {
    // The current file is turned into a file URI and handed to the view model.
    val imageUri = Uri.fromFile(activity.viewModel.currentFile())
    activity.viewModel.updateImageUri(imageUri)
}
