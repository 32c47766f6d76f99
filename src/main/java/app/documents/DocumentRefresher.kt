/*
 * Hands the fragment's pendingOpenId to the view model's setSelectedId, making that document the
 * selected one.
 */
package app.documents

import kotlinx.coroutines.CoroutineScope

class DocumentRefresher(
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(viewState: CoroutineScope) {
        fragment.viewModel.setSelectedId(fragment.pendingOpenId)
    }
}
