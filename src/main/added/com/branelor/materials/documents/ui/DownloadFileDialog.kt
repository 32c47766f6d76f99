package com.branelor.materials.documents.ui

import android.app.DownloadManager
import androidx.fragment.app.DialogFragment

/** The dialog shown while [downloadManager] downloads a document as [downloadId]; Cancel stops it. */
class DownloadFileDialog(val downloadManager: DownloadManager, val downloadId: Long) : DialogFragment()
