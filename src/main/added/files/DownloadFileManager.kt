package files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Environment
import androidx.core.content.ContextCompat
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

    private var downloadId: Long = -1L

    /**
     * Listens for the end of this manager's download: [onStatus] gets the system download's status
     * (DownloadManager.STATUS_SUCCESSFUL 8, STATUS_FAILED 16, ...). The screen unregisters [receiver].
     */
    fun attach(context: Context, onStatus: (Int) -> Unit) {
        receiver?.let { runCatching { context.unregisterReceiver(it) } }
        val listener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (id != downloadId) return
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        onStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)))
                    }
                }
            }
        }
        ContextCompat.registerReceiver(
            context, listener, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
        receiver = listener
    }

    fun registerListener(context: Context, onStatus: (Int) -> Unit) = attach(context, onStatus)

    /** Downloads [preSignedUrl] with the system's download manager into Downloads as [name]. */
    fun download(context: Context, name: String, preSignedUrl: String) {
        val request = DownloadManager.Request(Uri.parse(preSignedUrl))
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = manager.enqueue(request)
    }

    /** Copies [url]'s content into [target] (a file the user picked) off the main thread; [onDone] then gets whether it worked. */
    fun writeTo(url: String, target: android.os.ParcelFileDescriptor?, onDone: (Boolean) -> Unit) {
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        kotlin.concurrent.thread {
            val saved = runCatching { target!!.use { java.net.URL(url).openStream().use { input -> input.copyTo(java.io.FileOutputStream(it.fileDescriptor)) } } }.isSuccess
            main.post { onDone(saved) }
        }
    }
}
