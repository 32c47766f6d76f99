/*
 * Loads one folder's contents into DocumentsViewModel through searchDirectory, using the selected
 * folder's id, folderId and the stored cache preference. An error or an empty result sets
 * folderListEmpty and a non-loading view state, then stops. A success is mapped into a
 * DocumentFolder that takes the selected folder's id and name. That folder becomes
 * selectedFolderState and is appended to folderList unless a folder with the same folderId is
 * already there.
 */
package app.documents

import app.documents.data.DirectoryModel
import results.SuccessResult
import extensions.orZero
import app.results.isError
import com.branelor.materials.documents.ui.models.DocumentFolder

/**
 * Coroutine that searches the directory of the currently selected folder and
 * merges the resulting folder into the viewModel's folder state.
 */
class FolderLoadCoroutine(
    private val viewModel: DocumentsViewModel,
    private val folderId: String,
) {

    suspend operator fun invoke() {
        val searchDirectory = viewModel.searchDirectory
        val selectedFolder = viewModel.selectedFolderLiveData.value
        // With no selected folder, idText becomes the text "null", because toString is called on a
        // nullable value.
        val idText = selectedFolder?.id.toString()
        val useCache = viewModel.sharedPreferencesManager.shouldUseCache()

        val result = searchDirectory.searchFiles(idText, folderId, useCache)

        if (result.isError()) {
            // --- error path ---
            viewModel.folderListEmpty.emit(viewModel.folderList.value.isEmpty())
            viewModel.setViewState(false, true, 2132017910)
            return
        }

        // --- empty result ---
        if (result.payload.folders.isEmpty() && result.payload.files.isEmpty()) {
            viewModel.folderListEmpty.emit(true)
            viewModel.setViewState(false, false, 2132017923)
            return
        }
        viewModel.setViewState(false)

        // --- success path ---
        val folderData: DirectoryModel = (result as SuccessResult<DirectoryModel>).data
        val selectedId = viewModel.selectedFolderId.value

        if (selectedId != -1L) {
            // A folder id is selected — merge into the list read before mapping
            val currentList = viewModel.folderList.value
            val folder: DocumentFolder = viewModel.mapper.mapFolder(folderData, false)
            val currentSelected = viewModel.selectedFolderLiveData.value
            folder.id = currentSelected?.id.orZero()
            folder.folderName = viewModel.selectedFolderLiveData.value?.folderName
            viewModel.setSelectedId(-2L)

            viewModel.folderListEmpty.emit(false)
            viewModel.selectedFolderState.emit(folder)
            viewModel.folderList.emit(DocumentsViewModel.mergeFolder(currentList, folder))
        } else {
            // No folder id is selected
            val folder: DocumentFolder = viewModel.mapper.mapFolder(folderData, true)
            val currentSelected = viewModel.selectedFolderLiveData.value
            folder.id = currentSelected?.id.orZero()
            folder.folderName = viewModel.selectedFolderLiveData.value?.folderName
            // Before this call the id was -1, the "none selected" value. Setting it to -2 makes
            // hasSelectedFolder report true after this load.
            viewModel.setSelectedId(-2L)

            // Empty is reported only when the mapped folder has no documents and the path holds no
            // folder yet.
            val isEmpty = folder.documents.isEmpty() && viewModel.folderList.value.isEmpty()
            viewModel.folderListEmpty.emit(isEmpty)
            viewModel.selectedFolderState.emit(folder)

            viewModel.folderList.emit(
                DocumentsViewModel.mergeFolder(viewModel.folderList.value, folder)
            )
        }
    }
}
