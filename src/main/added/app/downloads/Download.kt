package app.downloads

import android.app.Activity
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.branelor.attachments.ui.models.AttachmentUI

/**
 * Hands the attachment's file to the system's download manager, which saves it under Downloads
 * with its file name and shows its progress in the notifications.
 */
fun download(attachment: AttachmentUI, activity: Activity) {
    val request = DownloadManager.Request(Uri.parse(attachment.url))
        .setTitle(attachment.fileName)
        .setMimeType(attachment.mimeType.ifEmpty { null })
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.fileName.ifEmpty { attachment.id })
    val downloadManager = activity.getSystemService(DownloadManager::class.java)
    downloadManager.enqueue(request)
    Toast.makeText(activity, attachment.fileName, Toast.LENGTH_SHORT).show()
}
