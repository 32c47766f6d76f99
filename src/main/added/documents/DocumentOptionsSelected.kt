package documents

import app.actions.DocumentAction
import com.branelor.materials.documents.ui.models.DocumentOptions

/** The storage permission was refused before a download: the sheet hands its document back. */
class DocumentOptionsSelected(options: DocumentOptions) : DocumentAction(options)
