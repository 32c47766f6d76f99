/*
 * Moves back up the folder path to a folder already in it by dropping every later entry.
 */
package app.documents

import com.branelor.materials.documents.ui.models.DocumentFolder
import analytics.tasks.isNullOrEmptyList

private suspend fun DocumentsViewModel.FolderPathUpdater(targetFolder: DocumentFolder) {
    val indexOfFolder = folderList.value.indexOf(targetFolder)
    // A folder not in the path gives indexOf -1, so getOrNull returns null and nothing changes.
    val targetFolder = folderList.value.getOrNull(indexOfFolder) ?: return
    // Keep only the path up to and including the selected folder
    val updatedList =
        folderList.value.mapIndexedNotNull { index, documentFolder ->
            if (index <= indexOfFolder) {
                documentFolder
            } else {
                null
            }
        }
    folderList.emit(updatedList)
    selectedFolderState.emit(targetFolder)
    // The list is never empty here, since it keeps the matched folder.
    setSelectedId(updatedList.lastOrNull()?.id.takeIf { !updatedList.isNullOrEmptyList() } ?: -1L)
}
