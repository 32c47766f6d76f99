/*
 * Collects the folder list state and rebuilds the breadcrumb bar for each emission. collectLatest
 * drops a rebuild still in progress once a newer list arrives.
 */
package app.documents

import com.branelor.materials.documents.ui.DocumentsFragment
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun FolderFlowCollector(
    classworkListBinding: ClassworkListBinding,
    documentsFragment: DocumentsFragment,
) {
    documentsFragment.viewModel.folderListState.collectLatest {
        BreadcrumbUpdateCoroutine(it, classworkListBinding, documentsFragment)
    }
}
