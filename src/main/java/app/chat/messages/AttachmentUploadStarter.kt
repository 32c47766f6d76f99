/*
 * Works out a file name for a picked attachment and starts its upload on the view model's scope,
 * so start returns without waiting for the upload. The name comes from the content provider's
 * display name or, failing that, from the last segment of the URI path. Start itself never reads
 * the stream.
 */
package app.chat.messages

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadFragment
import analytics.tasks.AppUtils
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.launch

internal class AttachmentUploadStarter(
    private val fragment: MessagesThreadFragment,
    private val stream: InputStream,
    private val uri: Uri
) {
    suspend fun start() {
        val viewModel = fragment.viewModel
        val picturesPath = AppUtils.getPicturesDir(fragment)
        val resolver = fragment.requireContext().contentResolver
        val cursor = resolver.query(uri, null, null, null, null)
        val displayName = cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            it.getString(nameIndex)
        }
        val fallback = uri.path?.let { fileNameOf(it) }.orEmpty()
        // A blank display name, or one whose last segment is "." or "..", becomes empty and the
        // path name is used instead; e.g. "docs/b.jpg" gives "b.jpg".
        val name = displayName?.let { fileNameOf(it) }?.takeIf { it.isNotEmpty() } ?: fallback
        viewModel.viewModelScope.launch {
            uploadAttachment(viewModel, name, stream, picturesPath)
        }
    }

    private fun fileNameOf(value: String): String =
        File(value).name.takeUnless { it == "." || it == ".." }.orEmpty()
}
