/*
 * Shows or hides the breadcrumb bar and back button depending on whether
 * AppUtils.isNullOrEmptyList reports the folders as empty, and passes that same flag to the shared
 * view model. It then rebuilds the breadcrumb list from the folders, in order.
 */
package app.documents

import analytics.tasks.AppUtils
import app.media.SearchViewModel
import breadcrumb.BreadCrumbItem
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentFolder
import databinding.ClassworkListBinding

suspend fun BreadcrumbUpdateCoroutine(
    folders: List<DocumentFolder>,
    classworkListBinding: ClassworkListBinding,
    documentsFragment: DocumentsFragment,
) {
    val isNullOrEmptyList = AppUtils.isNullOrEmptyList(folders)
    val tabFolderStack = classworkListBinding.tabFolderStack
    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so an empty list removes the bar from the
    // layout instead of leaving a blank gap.
    tabFolderStack.setVisibility(if (isNullOrEmptyList) 8 else 0)
    val fabDocumentsBack = classworkListBinding.fabDocumentsBack
    fabDocumentsBack.setVisibility(if (isNullOrEmptyList) 8 else 0)
    val sharedViewModel = documentsFragment.sharedViewModel
    (sharedViewModel as SearchViewModel).emitFocusChange(isNullOrEmptyList)
    val breadCrumbItems = ArrayList<BreadCrumbItem>(folders.size)
    val iterator = folders.iterator()
    while (iterator.hasNext()) {
        val documentFolder = iterator.next()
        // A null folder name becomes an empty label, so every folder still gets a crumb.
        breadCrumbItems.add(BreadCrumbItem(documentFolder.folderId, documentFolder.folderName ?: ""))
    }
    val tabFolderStack2 = classworkListBinding.tabFolderStack
    tabFolderStack2.setBreadCrumbList(breadCrumbItems)
}
