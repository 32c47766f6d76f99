/*
 * Updates the forms screen on each adapter load state: it toggles the empty, list and loading
 * views, then counts pending and completed forms in the loaded snapshot and stores both counts on
 * the fragment's view model.
 */
package app.forms.rooms

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.branelor.forms.ui.RoomsFormsFragment
import com.branelor.forms.ui.models.FormItemUI
import databinding.ClassInfoBinding
import java.util.Locale
import hashing.HashCombiner
import utils.ColorUtils

internal class FormCountCollector(
    private val binding: ClassInfoBinding,
    private val fragment: RoomsFormsFragment
) {
    suspend operator fun invoke(loadState: CombinedLoadStates) {
        binding.clEmptyForms.visibility = if (ColorUtils.isNullOrZero(fragment.adapterForms.itemCount)) View.VISIBLE else View.GONE
        binding.clFormsList.visibility = if (HashCombiner.isGreaterThanZero(fragment.adapterForms.itemCount)) View.VISIBLE else View.GONE
        // The loading view follows only the refresh state, so loading further pages leaves it
        // hidden.
        binding.wlEmptyForms.visibility = if (loadState.refresh is LoadState.Loading) View.VISIBLE else View.GONE

        // Statuses are compared in lower case
        val pendingCount = fragment.adapterForms.snapshot().count { (it as FormItemUI?)?.responseStatus == "PENDING".lowercase(Locale.ROOT) }
        // Null snapshot entries give a null status and are never counted, nor is any status other
        // than exactly "completed".
        val completedCount = fragment.adapterForms.snapshot().count { (it as FormItemUI?)?.responseStatus == "COMPLETED".lowercase(Locale.ROOT) }

        fragment.viewModel.pendingCount.value = pendingCount
        // completedCount is a plain field, so unlike pendingCount no observer is told of this
        // change.
        fragment.viewModel.completedCount = completedCount
    }
}
