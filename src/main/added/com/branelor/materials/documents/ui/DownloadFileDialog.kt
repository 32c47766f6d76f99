package com.branelor.materials.documents.ui

import android.app.DownloadManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * The dialog shown while [downloadManager] downloads a document as [downloadId]; Cancel stops it.
 * The id rides in the arguments, so a dialog the system re-creates keeps it.
 */
class DownloadFileDialog() : DialogFragment() {
    constructor(downloadManager: DownloadManager, downloadId: Long) : this() {
        arguments = bundleOf("downloadId" to downloadId)
    }

    val downloadManager: DownloadManager get() = requireContext().getSystemService(DownloadManager::class.java)
    val downloadId: Long get() = requireArguments().getLong("downloadId")
}
