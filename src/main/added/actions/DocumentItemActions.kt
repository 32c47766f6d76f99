package actions

import com.branelor.materials.documents.ui.models.Document

/** What a row of the documents list asks for, on its [document]. */
abstract class DocumentItemAction(val document: Document)

/** Show the row's options sheet. */
open class ShowOptionsAction(document: Document) : DocumentItemAction(document)

/** Open the tapped file in the preview. */
class ShareFileEvent(document: Document) : DocumentItemAction(document)
