/*
 * Collects the view model's eventStateAlias with an ErrorStateHandler bound to the fragment.
 * collectLatest cancels a handler call that is still running when a newer event arrives.
 */
package app.documents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ErrorStateCollector(
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(viewState: CoroutineScope) {
        fragment.viewModel.eventStateAlias.collectLatest(
            ErrorStateHandler(
                fragment = fragment
            )
        )
    }
}
