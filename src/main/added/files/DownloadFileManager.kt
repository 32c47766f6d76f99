package files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.io.File

/**
 * Opens and downloads the documents screens' files. [kind] tells which screen's graph made it (2:
 * the documents screens). [receiver] is the listener for finished downloads while one is
 * registered; the screen unregisters it when its view goes.
 */
class DownloadFileManager(val kind: Int) {

    var receiver: BroadcastReceiver? = null

    /**
     * Opens [filePath] (a web address, a content address or a file's path) in an app that shows
     * its type; a short message says so when no app can.
     */
    fun openFile(activity: Activity, filePath: String?) {
        if (filePath.isNullOrBlank()) return
        val uri = when {
            filePath.contains("://") -> Uri.parse(filePath)
            else -> Uri.fromFile(File(filePath))
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(filePath)
        val type = extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            if (type != null && uri.scheme != "http" && uri.scheme != "https") setDataAndType(uri, type) else data = uri
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No app can open this file", Toast.LENGTH_SHORT).show()
        } catch (e: RuntimeException) {
            // A file:// address may not leave the app on newer systems (FileUriExposedException).
            Toast.makeText(activity, "This file can't be opened", Toast.LENGTH_SHORT).show()
        }
    }
}
