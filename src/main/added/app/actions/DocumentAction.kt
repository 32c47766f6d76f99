package app.actions

import com.branelor.materials.documents.ui.models.DocumentOptions

/** What a document's options sheet asks for, on the document's [options]. */
abstract class DocumentAction(val options: DocumentOptions) {
    val document: DocumentOptions get() = options
}

/** Show the document's details. */
open class OpenDocumentAction(options: DocumentOptions) : DocumentAction(options)

/** Download the document's file. */
open class DownloadDocumentAction(options: DocumentOptions) : DocumentAction(options)

/** Ask for a new name and rename the document. */
class RenameDocumentAction(options: DocumentOptions) : DocumentAction(options)

/** Delete the document. */
class DeleteDocumentAction(options: DocumentOptions) : DocumentAction(options)

/** Share the document's link with another app. */
class ShareDocumentAction(options: DocumentOptions) : DocumentAction(options)
