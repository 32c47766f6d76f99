/*
 * Collects the pending-forms adapter's load states and hands the newest to
 * PendingFormsVisibilityCollector. collectLatest cancels an unfinished update when another state
 * arrives.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsPendingFormsFragment
import databinding.RoomsFormsBinding
import kotlinx.coroutines.flow.collectLatest

class PendingFormsCollector(
    private val fragment: RoomsPendingFormsFragment,
    private val binding: RoomsFormsBinding
) {
    suspend operator fun invoke() {

        fragment.adapter.loadStateFlow.collectLatest(PendingFormsVisibilityCollector(fragment, binding)::invoke)
    }
}
