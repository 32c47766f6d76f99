/*
 * Uploads each edited image that passes the dialog's validation: it opens a content-resolver
 * stream and hands it to the view model with the pictures directory, a file name and the size.
 * Images that fail are skipped, and a null list does nothing.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog
import app.imageeditor.ImageEdit
import analytics.tasks.AppUtils

class UploadSelectedImages(
    private val uris: ArrayList<ImageEdit>?,
    private val dialog: AttachmentsBottomSheetDialog,
) {
    suspend fun upload() {
        uris?.map {
            if (dialog.validateFile(it.uri)) {
                dialog.setErrorVisible(false)
                val inputStream = dialog.requireContext().contentResolver.openInputStream(it.uri)
                // file: URIs use their last path segment as the name, or an empty name if there is
                // none; other URIs ask the dialog for a display name.
                val filename = if (it.uri.scheme == "file") {
                    it.uri.lastPathSegment ?: ""
                } else {
                    dialog.getDisplayName(it.uri)
                }
                dialog.viewModel.uploadAttachment(
                    stream = inputStream,
                    path = AppUtils.getPicturesDir(dialog),
                    attachment = it,
                    fileName = filename,
                    size = dialog.getFileSize(it.uri)
                )
            }
        }
    }
}
