/*
 * Turns each adapter load state into view visibility. When loading has finished and the adapter
 * reports items, it launches a detail emission for the first menu and shows the four content
 * views. Otherwise it hides those views.
 */
package app.dining.menu

import databinding.MessageItemBinding
import android.view.View
import com.branelor.media.dining.ui.DiningFragment
import utils.ListUtils
import utils.ColorUtils
import pagination.ItemsState
import pagination.LoadElementsCoroutine
import hashing.HashCombiner
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/** Collects the adapter's load states: passes the first menu to the view model and toggles the content and empty views. */
internal class DiningAdapterStateCollector(
    private val binding: MessageItemBinding,
    private val fragment: DiningFragment,
) {
    suspend operator fun invoke() {
        // collectLatest cancels the block for an older state when a newer one arrives, so only the
        // latest state decides visibility.
        fragment.diningAdapter.loadStateFlow.collectLatest { loadState: ItemsState ->
            val adapter = fragment.diningAdapter
            val isLoaded = loadState.state is LoadElementsCoroutine
            val hasMenuItems = HashCombiner.hasItems(adapter.itemCount())
            // Both checks must pass, so a state still loading or a loaded but empty list hides
            // every content view.
            val showContent = isLoaded && hasMenuItems
            if (showContent) {
                val firstMenu = ListUtils.firstOrNull(adapter.items())
                if (firstMenu != null) {
                    val vm = fragment.viewModel
                    // Launched in the view model's scope rather than this collector's, so the
                    // emission keeps running if collectLatest cancels this block.
                    vm.viewModelScope.launch(block = MenuDetailsEmitter(vm, firstMenu))
                }
            }
            binding.nsvDining.visibility = if (showContent) View.VISIBLE else View.GONE
            binding.clDiningFragmentDetails.visibility = if (showContent) View.VISIBLE else View.GONE
            binding.rvDiningFragment.visibility = if (showContent) View.VISIBLE else View.GONE
            binding.verticalSeparator.visibility = if (showContent) View.VISIBLE else View.GONE
            // Uses the same load check and shows only when the loaded list holds no items.
            binding.tvDiningFragmentNoPosts.visibility = if (isLoaded && !ColorUtils.isPositive(adapter.itemCount())) View.VISIBLE else View.GONE
        }
    }
}
