/*
 * Collects the view model's forms flow with collectLatest, so a newer PagingData cancels an
 * unfinished submission of the previous one.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsCompleteFormsFragment
import kotlinx.coroutines.flow.collectLatest

class CompleteFormsFlowCollector(
    private val fragment: RoomsCompleteFormsFragment
) {
    suspend operator fun invoke() {

        fragment.viewModel.formsFlow.collectLatest(CompleteFormsCollector(fragment)::invoke)

    }
}
