/*
 * Opens a subfolder by fetching its directory, appending it to the folder path and making it the
 * selected folder.
 */
package app.documents

import app.results.isError
import responses.DirectoryResponse
import results.SuccessResult

private suspend fun DocumentsViewModel.FolderContentsLoader(folderId: Long) {
    setViewState()
    val result = documentsRepository.getDirectory(folderId.toString(), sharedPreferencesManager.isGroupEnabled())
    if (result.isError()) {
        // On failure the current path is kept, and the empty flag is set only if no folder was
        // loaded before.
        setViewState(false, true, R.string.error_msg)
        emptyFlag.emit(folderList.value.isEmpty())
    } else {
        setViewState(false, false)
        val currentList = folderList.value
        // This cast assumes that any non-error result is a SuccessResult holding a
        // DirectoryResponse.
        val newFolder = mapper.toDocumentFolder((result as SuccessResult<*>).data as DirectoryResponse, false)

        setSelectedId(newFolder.id)
        folderList.emit(addToPath(currentList, newFolder))
        emptyFlag.emit(false)
        selectedFolderState.emit(newFolder)
    }
}
