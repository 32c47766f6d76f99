package app.attachments.upload

import android.net.Uri
import com.branelor.attachments.AttachmentsBottomSheetDialog
import kotlinx.coroutines.withContext

/**
 * Images the system's photo picker returned (AttachmentsResultCallback kind 0): handed to the
 * sheet's pending image callback on the main thread, as the image picker's own result is.
 */
internal suspend fun removeImage(dialog: AttachmentsBottomSheetDialog, uris: List<Uri>) {
    withContext(dialog.dispatchers.main) { dialog.pendingImageCallback(uris) }
}

/**
 * A video the system's picker returned (kind 1); nothing when cancelled. It is checked for type
 * and size like any picked file, then uploaded.
 */
internal suspend fun removeVideo(dialog: AttachmentsBottomSheetDialog, uri: Uri?) {
    val video = uri ?: return
    withContext(dialog.dispatchers.main) {
        if (dialog.validateFile(video)) {
            dialog.setErrorVisible(false)
            dialog.viewModel.addAttachment(video, dialog.getDisplayName(video), dialog.getFileSize(video))
        } else {
            dialog.setErrorVisible(true)
        }
    }
}

/** A picked file (kind 3), already checked: uploaded under its display name. */
internal class UploadPickedFile(private val uri: Uri, private val dialog: AttachmentsBottomSheetDialog) {
    suspend fun upload() {
        val name = dialog.getDisplayName(uri)
        val size = dialog.getFileSize(uri)
        withContext(dialog.dispatchers.main) { dialog.viewModel.addAttachment(uri, name, size) }
    }
}

/** A picked document (other kinds), already checked: uploaded under the name read before the check. */
internal class UploadDocument(
    private val dialog: AttachmentsBottomSheetDialog,
    private val uri: Uri,
    private val displayName: String,
) {
    suspend fun upload() {
        val size = dialog.getFileSize(uri)
        withContext(dialog.dispatchers.main) { dialog.viewModel.addAttachment(uri, displayName, size) }
    }
}
