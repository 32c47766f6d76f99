/*
 * Handles the viewer toolbar. The download item asks for storage write permission, and the answer
 * comes back to onActivityResult, which downloads the fragment's current attachment through its
 * activity.
 */
package app.attachments.upload

import android.Manifest
import android.os.Build
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import app.downloads.download
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.R

class ViewerMenuListener(private val fragment: AttachmentViewerFragment) :
    ActivityResultCallback<Boolean>,
    Toolbar.OnMenuItemClickListener {
    override fun onActivityResult(result: Boolean) {
        // On versions above P the download runs even when the permission is refused.
        if (result || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val attachment = fragment.viewModel.attachment.value
            download(attachment, fragment.requireActivity())
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_attachment_viewer_download -> {
                fragment.attachmentResultLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        // Returns true for every item, so all clicks count as handled.
        return true
    }
}
