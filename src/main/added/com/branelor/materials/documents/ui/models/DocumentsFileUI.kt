package com.branelor.materials.documents.ui.models

import java.io.Serializable

/** The file that the download dialog's arguments (DownloadFileDialogArgs) carry. */
class DocumentsFileUI : Serializable
