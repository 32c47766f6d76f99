package app.actions

import com.branelor.materials.documents.ui.models.DocumentOptions

/** What the document preview's options ask for, on the previewed document's [options]. */
sealed class DocumentAction(val options: DocumentOptions)

/** Show the document's details. */
class OpenDocumentAction(options: DocumentOptions) : DocumentAction(options)

/** Download the document's file. */
class DownloadDocumentAction(options: DocumentOptions) : DocumentAction(options)
