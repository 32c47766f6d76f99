package app.documents.events

import actions.ShowOptionsAction
import com.branelor.materials.documents.ui.models.Document

/** A row's button: the document's options sheet. */
class DocumentFolderUI(document: Document) : ShowOptionsAction(document)
