/*
 * Collects the view model's empty flag and applies each value to the list views. collectLatest
 * cancels an unfinished update when a newer flag arrives.
 */
package app.documents

import com.branelor.materials.documents.ui.DocumentsFragment
import databinding.ClassworkListBinding
import kotlinx.coroutines.flow.collectLatest

suspend fun EmptyStateCollector(
    documentsFragment: DocumentsFragment,
    classworkListBinding: ClassworkListBinding,
) {
    documentsFragment.viewModel.emptyFlagState.collectLatest {
        EmptyStateCoroutine(it, classworkListBinding)
    }
}
