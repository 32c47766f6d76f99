/*
 * Carries out a document action chosen in the preview fragment. An open action sends a navigation
 * event built from the document id. A download action starts a coroutine on the fragment's view
 * lifecycle scope: it attaches a progress collector, downloads the file under a sanitized name,
 * and then loads a view state. The fragment's documentOptions is the shared state: the handler
 * writes it first, and both the download coroutine and the collector read the name and URL back
 * from it.
 */
package app.documents

import analytics.tasks.AppUtils
import androidx.lifecycle.lifecycleScope
import app.actions.DocumentAction
import app.actions.DownloadDocumentAction
import app.actions.OpenDocumentAction
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import kotlinx.coroutines.launch

class DocumentActionHandler(
    private val documentPreviewFragment: DocumentPreviewFragment
) : (DocumentAction) -> Unit {

    override fun invoke(action: DocumentAction) {
        // Stored before branching because the download coroutine and
        // DocumentDownloadProgressCollector read the fragment's field, not the action. A later
        // action overwrites it, and any code that reads it afterwards sees the newer options.
        documentPreviewFragment.documentOptions = action.options
        if (action is OpenDocumentAction) {
            documentPreviewFragment.viewModel.sendEvent(
                ActionDocumentPreviewFragmentToDocumentDetailsFragment(
                    action.options.id.toString()
                )
            )
        } else if (action is DownloadDocumentAction) {
            // The job runs on the documentHelper.io dispatcher and is cancelled with the
            // fragment's view lifecycle, so a download started just before the view is destroyed
            // can stop partway.
            documentPreviewFragment.viewLifecycleOwner.lifecycleScope.launch(
                documentPreviewFragment.documentHelper.io
            ) {
                // Attaching comes before download so that the collector is already registered when
                // status updates start.
                documentPreviewFragment.downloadFileManager.attach(
                    documentPreviewFragment.requireContext(),
                    DocumentDownloadProgressCollector(documentPreviewFragment)
                )

                val sanitizedFileName =
                    AppUtils.sanitizeFileName(documentPreviewFragment.documentOptions.name)

                documentPreviewFragment.downloadFileManager.download(
                    context = documentPreviewFragment.requireContext(),
                    name = sanitizedFileName,
                    preSignedUrl = documentPreviewFragment.documentOptions.url
                )

                // Runs once download returns, whatever status the collector received.
                documentPreviewFragment.viewModel.loadViewState(
                    message = 2132017410,
                    state = 3
                )
            }
        }
    }
}

/**
 * Maps each reported download status to a UI reaction. For example, status 8 loads view state 2
 * with a message, status 16 logs the file name and calls showDownloadStatus(false, …, true), and
 * any other value such as 2 is only logged at debug level.
 */
class DocumentDownloadProgressCollector(
    private val documentPreviewFragment: DocumentPreviewFragment
) : (Int) -> Unit {

    override fun invoke(status: Int) {
        if (status != 8) {
            if (status != 16) {
                timber.log.Timber.d("Current Download Status: $status")
            } else {
                timber.log.Timber.e("Cant download file: ${documentPreviewFragment.documentOptions.name}")
                documentPreviewFragment.viewModel.showDownloadStatus(false, 2132017270, true)
            }
        } else {
            documentPreviewFragment.viewModel.loadViewState(
                message = 2132018154,
                state = 2
            )
        }
    }
}
