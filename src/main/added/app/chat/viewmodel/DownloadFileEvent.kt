package app.chat.viewmodel

import android.net.Uri

/** Save the attachment at [url] to [uri], the place the user chose; null when the user cancelled. */
data class DownloadFileEvent(val url: String, val uri: Uri?) : ChatAction
