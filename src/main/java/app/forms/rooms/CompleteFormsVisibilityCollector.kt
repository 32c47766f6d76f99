/*
 * Shows either the completed-forms list or the empty message once refresh is NotLoading. While
 * refresh is Loading or Error, both views are hidden.
 */
package app.forms.rooms

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.branelor.forms.ui.RoomsCompleteFormsFragment
import databinding.RoomsFormsBinding
import numbers.isPositive
import counts.isNullOrZero

class CompleteFormsVisibilityCollector(
    private val fragment: RoomsCompleteFormsFragment,
    private val binding: RoomsFormsBinding
) {
    suspend operator fun invoke(latestState: CombinedLoadStates) {

        // Example: refresh NotLoading with 3 items shows the list and hides the message. With 0
        // items, the message shows instead.
        binding.rvCompleteForms.visibility = if (latestState.refresh is LoadState.NotLoading
            && fragment.adapter.itemCount.isPositive()
        ) View.VISIBLE else View.GONE

        binding.tvFormsEmptySearch.visibility = if (latestState.refresh is LoadState.NotLoading
            && fragment.adapter.itemCount.isNullOrZero()
        ) View.VISIBLE else View.GONE

    }
}
