package app.imageeditor

import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.imageeditor.R

/**
 * ImageLoadTarget's answers to a failed load: an uploaded image (its web address) could not be
 * fetched, or a local image could not be read. Either way the editor tells the user.
 */
internal suspend fun placeholderCoroutine(activity: ImageEditorActivity, imageEdit: ImageEdit) {
    activity.viewModel.throwableError.value =
        IllegalStateException(activity.getString(R.string.image_editor_load_failed) + " " + imageEdit.imageWebUrl)
}

internal suspend fun loadingCoroutine(activity: ImageEditorActivity, imageEdit: ImageEdit) {
    activity.viewModel.throwableError.value =
        IllegalStateException(activity.getString(R.string.image_editor_load_failed))
}
