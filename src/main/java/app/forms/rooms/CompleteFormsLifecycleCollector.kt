/*
 * Watches the completed-forms adapter's load states and passes each to a visibility collector.
 * collectLatest drops an unfinished update whenever a newer state arrives.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsCompleteFormsFragment
import databinding.RoomsFormsBinding
import kotlinx.coroutines.flow.collectLatest

class CompleteFormsLifecycleCollector(
    private val fragment: RoomsCompleteFormsFragment,
    private val binding: RoomsFormsBinding
) {
    suspend operator fun invoke() {

        fragment.adapter.loadStateFlow.collectLatest(
            CompleteFormsVisibilityCollector(
                fragment,
                binding
            )::invoke
        )

    }
}
