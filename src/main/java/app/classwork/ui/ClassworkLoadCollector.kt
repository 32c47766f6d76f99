/*
 * Mirrors the paging adapter's load states onto the classwork list screen's views. Each emission
 * of the combined load states recomputes five visibilities from three inputs: the refresh state,
 * the adapter's item count and snapshot, and the view model's badge. No view state is carried from
 * one emission to the next.
 */
package app.classwork.ui

import kotlinx.coroutines.flow.collect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import utils.BooleanUtils
import classworkbinding.ClassworkListBinding
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.core.ui.customviews.WaitListProgress
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView
import hashing.HashCombiner
import androidx.paging.LoadState
import utils.ColorUtils

class ClassworkLoadCollector(private val fragment: ClassworkListFragment, private val binding: ClassworkListBinding) {

    /**
     * Suspends while the adapter's load-state flow is being collected, so it must be launched from
     * a coroutine scope. Each emission overwrites all five visibilities.
     */
    suspend fun collect() {
        fragment.adapter.loadStateFlow.collect { loadStates ->
            (binding.wlpProgressList as WaitListProgress).visibility =
                if (loadStates.refresh is LoadState.Loading) View.VISIBLE else View.GONE

            val refresh = loadStates.refresh

            // The badge is hidden while the refresh failed
            val badgeVisible = if (refresh !is LoadState.Error) {
                val badge = fragment.viewModel.badge.value
                val count = if (badge != null) ColorUtils.orZero(badge.count) else null
                ColorUtils.isPositive(count)
            } else {
                false
            }
            (binding.badgePill as Chip).visibility = if (badgeVisible) View.VISIBLE else View.GONE

            // Traced cases: when a refresh fails, notLoading is false and the badge is forced off,
            // so all five views are hidden. While a refresh is Loading, only the progress bar and
            // possibly the badge can show.
            val notLoading = refresh is LoadState.NotLoading
            // The adapter items are scanned only when refresh is LoadState.NotLoading; any() stops at the first
            // translated one.
            val anyTranslated = notLoading && fragment.adapter.snapshot().any { classwork -> BooleanUtils.orFalse(classwork?.isTranslated) }
            (binding.ivTranslatedByGoogle as ImageView).visibility = if (anyTranslated) View.VISIBLE else View.GONE

            (binding.rvAssignments as RecyclerView).visibility =
                if (notLoading && HashCombiner.isPositive(fragment.adapter.itemCount)) View.VISIBLE else View.GONE

            (binding.mtvAssignmentsNoPosts as MaterialTextView).visibility =
                if (notLoading && ColorUtils.isZero(fragment.adapter.itemCount)) View.VISIBLE else View.GONE
        }
    }
}
