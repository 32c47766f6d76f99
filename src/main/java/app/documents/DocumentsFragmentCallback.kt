/*
 * Routes callbacks from the documents screen to the fragment and its view model, with kind
 * choosing the behaviour. Kind 0 handles document actions, 1 handles list item actions, 2 handles
 * search text, and any other value handles an Int download status. The arg is cast to the type
 * each kind expects, so a mismatched arg throws ClassCastException. The download path registers a
 * new instance of kind 3, so status updates come back through this class.
 */
package app.documents

import app.actions.DocumentAction
import actions.DocumentItemAction
import actions.DownloadAction
import actions.PreviewAction
import actions.ShareFileEvent
import actions.ShowDetailsAction
import actions.ShowOptionsAction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import kotlinx.coroutines.launch
import analytics.tasks.AppUtils

class DocumentsFragmentCallback(
    val fragment: DocumentsFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val action = arg as DocumentAction
                // Set first because the preview and download branches read selectedDocument rather
                // than action.document.
                fragment.selectedDocument = action.document
                when (action) {
                    is PreviewAction -> fragment . viewModel . dispatch(OpenDocumentPreview(fragment . selectedDocument))
                    is DownloadAction -> {
                        // The listener is registered before the download starts; its status values
                        // arrive as the Int arg of the else branch.
                        fragment . downloadFileManager . registerListener ( fragment.requireContext() , DocumentsFragmentCallback(fragment, 3) )
                        fragment . downloadFileManager . download (
                            fragment.requireContext() ,
                            AppUtils . toFileName(fragment . selectedDocument . name),
                            fragment . selectedDocument . downloadUrl ,
                        )
                        // Runs in the fragment's lifecycleScope, so it is cancelled when the
                        // fragment is destroyed.
                        fragment . lifecycleScope . launch {
                            documentsEffect(fragment)
                        }
                    }
                    is ShowDetailsAction    -> fragment . viewModel . dispatch(OpenDocumentDetails(action . document . id . toString()))
                }
            }
            1 -> {
                val action = arg as DocumentItemAction
                // Mapped once and shared by both the options sheet and the share branch.
                val options2 = fragment . mapper . toDocumentOptions(action.document)
                when (action) {
                    is ShowOptionsAction -> DocumentsBottomSheetDialog().apply {
                        documentOptions = options2
                        documentClickListener = fragment . documentClickListener
                        isActionsVisible = fragment . viewModel . userSession . canEdit()
                        // Sharing is offered only when the mapped options are a link.
                        isShareable = options2.isLink
                    }
                        .show(
                            fragment.childFragmentManager,
                            DocumentsBottomSheetDialog::class.simpleName,
                        )
                    is ShareFileEvent -> fragment . viewModel . dispatch(OpenDocumentPreview(options2))
                }
            }
            2 -> {
                val searchQuery = arg as String
                fragment.viewModel.run {
                    // Clearing the query after a search resets the flag and reloads the current
                    // folder. For example, typing "ab" sets hasLoaded and searches, and deleting
                    // all the text then reselects the folder.
                    if (searchQuery.isEmpty() && hasLoaded) {
                        hasLoaded = false
                        selectFolder(selectedFolderState.value.id)
                    } else {
                        if (searchQuery.isNotEmpty()) hasLoaded = true
                        // One-character queries only set hasLoaded and start no search. An empty
                        // query here starts no search and leaves hasLoaded unset.
                        if (searchQuery.length > 1) viewModelScope.launch(
                            block = {
                                searchDocuments(searchQuery)
                            }
                        )
                    }
                }
            }
            else -> {
                // Launched in the view lifecycle scope, so it stops when the fragment's view is
                // destroyed.
                val enabled = arg as Int
                fragment . viewLifecycleOwner . lifecycleScope . launch {
                    DownloadStatusCoroutine(enabled, fragment)
                }
            }
        }
    }
}
