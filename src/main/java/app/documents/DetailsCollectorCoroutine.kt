package app.documents

import bindings.EventItemBinding
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine that collects the details view model's state flow and hands each
 * value to the binder for the fragment.
 */
class DetailsCollectorCoroutine(
    private val binding: EventItemBinding,
    private val fragment: DocumentDetailsFragment,
) {

    suspend operator fun invoke() {
        val flow = fragment.viewModel.detailsState
        // collectLatest cancels an unfinished bind when a newer state arrives. A new binder is
        // built for each value.
        flow.collectLatest { DocumentDetailBinder(it, binding, fragment) }
    }
}
