/*
 * Turns each ViewState into feedback on the documents screen. Errors go to the toolbar or a
 * snackbar, the empty flag writes the label into the message text, and other finished states show
 * a toolbar message or a snackbar. After that choice it reports focus to sharedViewModel when the
 * folder list is blank or empty. It reads the fragment's viewModel and selectedDocument, so both
 * must be ready before a state arrives.
 */
package app.documents

import app.media.showSnackbarError
import app.media.showSnackbarMessage
import extensions.showToolbarError
import extensions.showToolbarMessage
import app.documents.DocumentType
import lists.isBlankList
import logging.Logger

class DocumentsStateCollector(
    private val binding: databinding.ClassworkListBinding,
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(viewState: com.branelor.core.ui.ViewState) {
                    // Errors are shown only while the empty flag is off. With the flag on, the
                    // empty branch below takes the state, error or not.
                    if (viewState.isError && !fragment.viewModel.emptyFlagState.value) {
                        // The try-again text is filled with the word for folder or file, chosen by
                        // the selected document's MIME type, and with the document's name, then
                        // shown in the toolbar rather than a snackbar.
                        if (viewState.label == app.districts.R.string.GENERIC_NON_BLOCKING_ERROR_TRY_AGAIN) {
                            fragment.selectedDocument.let { documentOption ->
                                val documentDetailsTypeName: String = fragment.getString(
                                    if (DocumentType.FOLDER.matches(documentOption.mimeType))
                                        app.districts.R.string.COMMON_FOLDER_NAME
                                    else app.districts.R.string.COMMON_FILE_NAME
                                )
                                Logger.e("Current $documentDetailsTypeName = :$documentOption")
                                binding.toolbar.showToolbarError(
                                    fragment.getString(
                                        app.districts.R.string.GENERIC_NON_BLOCKING_ERROR_TRY_AGAIN,
                                        documentDetailsTypeName,
                                        documentOption.name
                                    )
                                )
                            }
                        } else {
                            showSnackbarError(viewState.label, binding.root)
                        }
                    } else if(fragment.viewModel.emptyFlagState.value){
                        // Any label, loading or error included, replaces the message text while
                        // the list is flagged empty.
                        binding.messageText.text = fragment.requireContext().getString(viewState.label)
                    }else if (!viewState.isLoading && viewState.label != app.districts.R.string.COMMON_EMPTY_RESOURCE) {
                        if (viewState.label == app.districts.R.string.FILE_DETAILS_TOOLBAR_MESSAGE) {
                            fragment.selectedDocument.let { documentOption ->
                                val documentDetailsTypeName: String = fragment.getString(
                                    if (DocumentType.FOLDER.matches(documentOption.mimeType))
                                        app.districts.R.string.COMMON_FOLDER_NAME
                                    else app.districts.R.string.COMMON_FILE_NAME
                                )
                                Logger.e("Current $documentDetailsTypeName = :$documentOption")
                                binding.toolbar.showToolbarMessage(
                                    fragment.getString(
                                        app.districts.R.string.FILE_DETAILS_TOOLBAR_MESSAGE,
                                        documentDetailsTypeName,
                                        documentOption.name
                                    )
                                )
                            }
                        } else {
                            binding.root.showSnackbarMessage(viewState.label)
                        }
                    }
                    // Runs for every state, whichever branch ran above. It emits true once loading
                    // ends and false while loading, but only when the list is present and blank or
                    // empty.
                    fragment.viewModel.folderListState.value?.let { list ->
                        if (isBlankList(list) || list.isEmpty()) {
                            fragment.sharedViewModel.emitFocusChange(
                                !viewState.isLoading
                            )
                        }
                    }
    }
}
