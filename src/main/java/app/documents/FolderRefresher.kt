/*
 * Loads the root directory and starts a new folder path from it. When a path already exists, it
 * does this only on forceRefresh.
 */
package app.documents

import extensions.orFalse
import app.results.isError
import responses.DirectoryResponse
import results.SuccessResult
import utils.isEmptyOrNull

private suspend fun DocumentsViewModel.FolderRefresher(
    forceRefresh: Boolean,
    showProgressOverlay: Boolean
) {
    if (!folderList.value.isEmptyOrNull() && !forceRefresh) {
        return
    }

    // The path is cleared before the request, so the root becomes its first entry.
    folderList.emit(emptyList())
    setViewState(showProgressOverlay)

    // A null id requests the root directory.
    val result =
        documentsRepository.getDirectory(
            null,
            sharedPreferencesManager.isGroupEnabled()
        )

    if (result.isError()) {
        emptyFlag.emit(folderList.value.isEmpty())
        setViewState(false, true, R.string.empty_documents)
        return
    }

    val response = (result as SuccessResult<*>).data as DirectoryResponse
    when {
        // The empty-documents message shows only when the root has neither documents nor folders.
        response.documents.isEmpty() && response.folders.isEmpty() -> {
            emptyFlag.emit(true)
            setViewState(false, true, R.string.empty_documents)
        }

        else -> {

            val newFolder = mapper.toDocumentFolder(
                response,
                true
            ).apply {
                // Only an empty name becomes "Home"; a null name stays null, because orFalse turns
                // the null check into false.
                if (folderName?.isEmpty().orFalse()) {
                    folderName = "Home"
                }
            }

            // -1L marks the root as the selected folder.
            setSelectedId(-1L)
            // Example: a root with folders but no documents sets the flag to true, because the
            // path was cleared above.
            emptyFlag.emit(
                newFolder.documents.isEmpty() && folderList.value.isEmpty()
            )
            folderList.emit(
                addToPath(folderList.value, newFolder)
            )
            selectedFolderState.emit(newFolder)
            setViewState(false)
        }
    }
}
