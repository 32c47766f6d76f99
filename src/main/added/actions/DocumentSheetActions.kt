package actions

import app.actions.DocumentAction
import app.actions.DownloadDocumentAction
import app.actions.OpenDocumentAction
import com.branelor.materials.documents.ui.models.DocumentOptions

/** The options sheet's Download. */
class DownloadAction(options: DocumentOptions) : DownloadDocumentAction(options)

/** The options sheet's Details. */
class ShowDetailsAction(options: DocumentOptions) : OpenDocumentAction(options)

/** The options sheet's Preview. */
class PreviewAction(options: DocumentOptions) : DocumentAction(options)
