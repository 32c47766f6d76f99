/*
 * Pushes each PagingData from formsFlow into the fragment's adapter, and collect suspends for as
 * long as the flow runs.
 */
package app.forms.rooms

import com.branelor.forms.ui.RoomsFormsFragment
import kotlinx.coroutines.flow.collectLatest

class FormsFlowCollector(
    private val fragment: RoomsFormsFragment,

    )
{

    suspend fun collect() {
        fragment.apply {
            // collectLatest cancels an unfinished submitData when newer data arrives.
            viewModel.formsFlow.collectLatest {
                adapterForms.submitData(it)
            }
        }
    }
}
