/*
 * Forwards each class state from ClassSelectionViewModel to a RequestAuthCoroutine tied to the
 * documents view model. A newer state cancels work still running for the previous one.
 */
package app.documents

import classes.ClassSelectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SourceCollector(
    private val dataSource: ClassSelectionViewModel,
    private val viewModel: DocumentsViewModel,
) {
    suspend operator fun invoke(viewState: CoroutineScope) {
        dataSource.classStateRef.collectLatest(
            RequestAuthCoroutine(
                viewModel = viewModel
            )
        )
    }
}
