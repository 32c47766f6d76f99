/*
 * Collects the selected-id state, whose Boolean value drives breadcrumb visibility and the list's
 * bottom padding. A newer value cancels any update still running.
 */
package app.documents

import com.branelor.materials.documents.ui.DocumentsFragment
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun PaddingFlowCollector(
    documentsFragment: DocumentsFragment,
    classworkListBinding: ClassworkListBinding,
) {
    documentsFragment.viewModel.selectedIdStateFlow.collectLatest {
        BreadcrumbVisibilityCoroutine(it, classworkListBinding, documentsFragment)
    }
}
