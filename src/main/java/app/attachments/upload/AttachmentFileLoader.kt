/*
 * Copies the selected content URI to a local file on the dialog's IO dispatcher, then passes the
 * result to the dialog's pending image callback as a single ImageEdit.
 */
package app.attachments.upload

import android.net.Uri
import app.media.UriCopier
import com.branelor.attachments.AttachmentsBottomSheetDialog
import app.imageeditor.ImageEdit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class AttachmentFileLoader(
    private val uri: Uri?,
    private val dialog: AttachmentsBottomSheetDialog
) {
    suspend operator fun invoke() {
        // A null uri ends the call without invoking the callback.
        val selectedUri = uri ?: return
        val callback = dialog.pendingImageCallback
        val context = dialog.requireContext()
        val ioDispatcher = dialog.dispatchers.io

        // The copier is cast to a suspend block so that withContext can run it off the main
        // thread, and the resulting File may be null.
        @Suppress("UNCHECKED_CAST")
        val file = withContext(ioDispatcher, UriCopier(context, selectedUri, null) as suspend CoroutineScope.() -> File?)

        callback(listOf(ImageEdit(selectedUri, "", "", true, 0, file)))
    }
}
