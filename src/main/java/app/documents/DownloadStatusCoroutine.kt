/*
 * Turns a download status code into a view state on the fragment's view model. Status 8 shows a
 * waiting message, and 16 logs the selected document's name and offers a retry. Any other code is
 * only logged as an error.
 */
package app.documents

import com.branelor.materials.documents.R
import com.branelor.materials.documents.ui.DocumentsFragment
import logging.Logging

suspend fun DownloadStatusCoroutine(
    downloadStatus: Int,
    documentsFragment: DocumentsFragment,
) {
    when(downloadStatus) {
        8 -> documentsFragment.viewModel.setViewState(b = false, message = R.string.waiting_for_download)
        16 -> {
            val options = documentsFragment.selectedDocument
            Logging.logger.warn("Cant download file: ${options.name}")
            // Of the shown states, only this failure path sets canRetry, so it is the one that
            // lets the user try again.
            documentsFragment.viewModel.setViewState(
                b = false,
                canRetry = true,
                message = R.string.couldnt_download_try_again
            )
        }
        else -> Logging.logger.error("Current Download Status: $downloadStatus")
    }
}
