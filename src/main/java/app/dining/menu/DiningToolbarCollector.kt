/*
 * Reacts to each selected menu item. When its id differs from the data source factory's selected
 * id, it stores the new id and resets the current source, then restyles the filter action to show
 * whether a selection exists.
 */
package app.dining.menu

import databinding.MessageItemBinding
import analytics.tasks.AppUtils
import com.branelor.media.dining.R
import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest

/** Collects the selected menu item: invalidates the data source when the selection changes and highlights the filter action. */
internal class DiningToolbarCollector(
    private val binding: MessageItemBinding,
    private val fragment: DiningFragment,
) {
    suspend operator fun invoke() {
        fragment.viewModel.allowNewDataLoadFlow.collectLatest { menuItem ->
            val vm = fragment.viewModel
            val newId: Long? = menuItem?.id
            val filterFactory = vm.dataSourceFactory
            // Comparing ids keeps a repeated selection from resetting the source, and null against
            // null also counts as unchanged.
            if (newId != filterFactory.selectedId) {
                filterFactory.selectedId = newId
                filterFactory.selectedState.value?.reset()
            }
            val filterActionView =
                binding.toolbar.getChildAt(0)
                    .findViewById<android.view.View>(R.id.dining_filter_action)
            if (filterActionView != null) {
                filterActionView.setBackgroundResource(R.drawable.circle_background)
                // The background is fully opaque with a selection and nearly transparent (25 of
                // 255) without one.
                filterActionView.background.alpha = if (menuItem != null) 255 else 25
            }
            val filterItem = binding.toolbar.menu.findItem(R.id.dining_filter_action)
            // The tint follows the same rule, using the primary colour when selected and the
            // surface colour otherwise.
            filterItem.icon?.let { icon ->
                val tint =
                    AppUtils.resolveThemeAttribute(
                        fragment.requireContext(),
                        if (menuItem != null) R.attr.colorPrimary else R.attr.colorSurface,
                    )
                icon.setTint(tint)
            }
        }
    }
}
